/*
 * Shows a tip ranking in a RecyclerView, one row per TipUserInfo in list order. Each bind writes
 * the rank, position + 1, back into the item and uses it to pick the rank color and a crown for
 * the first three places. The amount is rounded to a whole number and shown after an "x", and the
 * avatar is loaded with Glide and cropped to a circle. The click and shown listeners are optional
 * and are called with the bound item.
 */
package com.calvotix.ting.android.host.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvotix.ting.android.host.model.praise.TipUserInfo;
import com.ximalaya.ting.android.host.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * RecyclerView Adapter 实现
 */
public class RewardRankingAdapter extends RecyclerView.Adapter<RewardRankingAdapter.ViewHolder> {

	private final Context mContext;
	/**
	 * The list is kept as given and its order is the ranking; getItemCount treats null as empty.
	 */
	private final List<TipUserInfo> mData;
	private OnItemClickListener mOnItemClickListener;
	private OnItemShownListener mOnItemShownListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void setOnItemShownListener(OnItemShownListener onItemShownListener) {
		mOnItemShownListener = onItemShownListener;
	}

	public RewardRankingAdapter(Context context, List<TipUserInfo> data) {
		this.mContext = context;
		this.mData = data;
	}

	public boolean canClick = true;

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.host_item_reward_ranking, parent, false);
		return new ViewHolder(view);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// 动态获取 Item
		TipUserInfo item = mData.get(position);
		// Rank is derived from position and overwrites whatever rank the item held, so the first
		// row always gets rank 1.
		item.setRank(position + 1);
		// 设置排名
		holder.rankText.setText(String.valueOf(item.getRank()));
		// 处理奖牌
		if (item.getRank() <= 3) {
			holder.rankText.setTextColor(mContext.getResources().getColor(R.color.host_color_8d8ae1));
			holder.medalImage.setVisibility(View.VISIBLE); // 显示奖牌
			// The default equals first place; the branches below switch to the icons for ranks 2
			// and 3.
			int iconResourceId = R.drawable.host_ic_golden_crown_top_first;
			if (item.getRank() == 1) {
				iconResourceId = R.drawable.host_ic_golden_crown_top_first; // 第一名图片
			} else if (item.getRank() == 2) {
				iconResourceId = R.drawable.host_ic_golden_crown_top_second; // 第二名图片
			} else if (item.getRank() == 3) {
				iconResourceId = R.drawable.host_ic_golden_crown_top_three; // 第三名图片
			}
			holder.medalImage.setImageResource(iconResourceId);
		} else {
			// 第4名及之后的处理逻辑
			holder.rankText.setTextColor(mContext.getResources().getColor(R.color.host_color_bbbbbb));
			holder.medalImage.setVisibility(View.INVISIBLE); // 隐藏奖牌
		}

		// 设置姓名
		holder.nameText.setText(item.getRealName());

		// Stays empty if the amount cannot be converted, and the row then reads just "x".
		String amount = "";
		// Example: an amount of 12.5 becomes "13" and 12.4 becomes "12", shown as "x13" and "x12".
		try {
			// 对 amount 进行格式化输出，四舍五入保留整数位
			amount = new BigDecimal(item.getAmount()).setScale(0, RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e){
			e.printStackTrace();
		}

		// 设置打赏金额
		holder.amountText.setText("x" + amount);

		// 加载头像，使用 Glide 加载 URL
		Glide.with(mContext)
				.load(item.getLogoPicSmall()) // 加载头像 URL
				.apply(RequestOptions.circleCropTransform()) // 添加圆形裁剪
				.placeholder(R.drawable.host_default_avatar_132) // 默认头像
				.into(holder.avatarImage);

		// 设置点击事件
		if (mOnItemClickListener != null) {
			// The listener is attached only if one was set at bind time; the null check inside
			// covers a listener removed later.
			holder.itemView.setOnClickListener(v -> {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(item);
				}
			});
		}

		if (mOnItemShownListener != null) {
			// Fires on every bind, so a row that scrolls back into view is reported again.
			mOnItemShownListener.onItemShown(item);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return mData != null ? mData.size() : 0;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView rankText;
		ImageView avatarImage;
		TextView nameText;
		TextView amountText;
		ImageView medalImage; // 奖牌

		/**
		 * Finds the row's views and loads the rank font from assets once per holder rather than on
		 * every bind, drawing the rank bold with it.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			rankText = itemView.findViewById(R.id.tv_rank);
			// 设置字体
			Typeface typeface = Typeface.createFromAsset(rankText.getContext().getResources().getAssets(), "fonts/xm_mc_d_font.ttf");
			rankText.setTypeface(typeface, Typeface.BOLD);
			avatarImage = itemView.findViewById(R.id.iv_avatar);
			nameText = itemView.findViewById(R.id.tv_name);
			amountText = itemView.findViewById(R.id.tv_amount);
			medalImage = itemView.findViewById(R.id.iv_medal);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(TipUserInfo item);
	}

	public interface OnItemShownListener {
		void onItemShown(TipUserInfo item);
	}
}
