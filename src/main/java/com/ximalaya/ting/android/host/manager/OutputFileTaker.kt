/*
 * Declares a private holder for one nullable, replaceable File reference.
 */
package com.ximalaya.ting.android.host.manager

import java.io.File

private class OutputFileTaker(var file: File? = null)
