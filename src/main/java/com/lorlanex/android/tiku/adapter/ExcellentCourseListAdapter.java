/*
 * Turns a list of ExcellentCourse entries into item_menu rows for a list widget. getView reuses
 * recycled rows through a ViewHolder kept as the view's tag, so child lookups happen only when a
 * row is first inflated. Each bind resolves the course's image, and for free courses a label
 * image, by name among the app's mipmap resources.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.model.ExcellentCourse;

import java.util.List;

public class ExcellentCourseListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The list is kept by reference and must not be null, since getCount calls size on it
	 * directly.
	 */
	private List<ExcellentCourse> courses;
	
	public ExcellentCourseListAdapter(Context context,List<ExcellentCourse> courses){
		this.context = context;
		this.courses = courses;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
           return courses.size();
	}

	@Override
	public ExcellentCourse getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same course gets a new id if the list order changes.
		return position;
	}
	
	/**
	 * Holds the row's child views so a recycled row skips findViewById on every bind.
	 */
	class ViewHolder{
		public TextView titleView;//标题
		public ImageView imageView;
		public ImageView markView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//convertView为null的时候初始化convertView
		
		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_menu, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.imageView=(ImageView) convertView.findViewById(R.id.iv_img);
			holder.markView=(ImageView) convertView.findViewById(R.id.iv_mark);

			convertView.findViewById(R.id.v_dirver_right);
			convertView.findViewById(R.id.v_dirver_bottom);
			
			//为view设置标签
			convertView.setTag(holder);
		}else{
			//取出holder
			holder = (ViewHolder) convertView.getTag();
		}
		
		ExcellentCourse course = getItem(position);

		// A null entry returns the recycled row unchanged, so it keeps showing whatever course it
		// last displayed.
		if (course==null){
			return convertView;
		}
		
		String imgName = course.imgName;	
		//根据图片名字在应用包的 mipmap 资源中获得图片ID
		int imgId = context.getResources().getIdentifier(imgName, "mipmap", context.getPackageName());
		//设置图片和标题
		holder.imageView.setImageResource(imgId);
		holder.titleView.setText(course.item_name);
		// Only isFree equal to 1 shows the mark; any other value, such as 0, hides it, and this
		// must be set on every bind because a reused row may still show a mark.
		if(course.isFree==1) {
			// getIdentifier returns 0 when no mipmap has this name.
			int imgLabel = context.getResources().getIdentifier(course.labelImgName, "mipmap", context.getPackageName());
			holder.markView.setVisibility(View.VISIBLE);
			holder.markView.setImageResource(imgLabel);
		} else {
			holder.markView.setVisibility(View.GONE);
		}
		
		return convertView;

	}

}
