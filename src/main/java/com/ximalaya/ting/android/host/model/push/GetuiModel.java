/*
 * Response holder with result, info, tag and an ErrorModel; the toString methods print every field
 * for logging.
 */
package com.ximalaya.ting.android.host.model.push;

import java.util.Arrays;

public class GetuiModel {
	public boolean result;
	public String info;
	public String[] tag;
	public ErrorModel error_info;
	 @Override
	 public String toString() {
	  // Arrays.toString prints "null" for a null tag instead of throwing, and a null error_info
	  // also prints as "null".
	  return "GetuiModel [error_info=" + error_info + ", result=" + result
	    + ", info=" + info + ", tag=" + Arrays.toString(tag) + "]";
	 }
	 
	 /**
	  * A non-static inner class, so code outside GetuiModel needs an enclosing instance to create
	  * one, as in outer.new ErrorModel().
	  */
	 public class ErrorModel{
		 public int error_code;
		 public String error_msg;
		@Override
		public String toString() {
			return "ErrorModel{" +
					"error_code=" + error_code +
					", error_msg='" + error_msg + '\'' +
					'}';
		}
	}
}
