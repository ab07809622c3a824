/*
 * Supplies dropdown suggestions for a text field from a fixed list of strings, keeping only
 * entries that contain the typed text. On each input change the Filter runs performFiltering,
 * which builds a new list of SpannableStrings with every literal match coloured. publishResults
 * then swaps that list into filteredItems, which getCount, getItem and getView all read. The
 * source list items is never modified here; only filteredItems is replaced.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.calvetor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: AutoCompleteAdapter
 * @Description: 智能索引String字符串数据组的适配器自定义定过滤器
 *               这个过滤器，只要获取textView在改变时的CharSequence s，并增加自己的自动匹配、过滤，最终return一个 Filter即可。
 */
public class AutoCompleteAdapter extends BaseAdapter implements
		Filterable {

	/**
	 * 根据autoText的输入内容key控制，filter数据源的过过滤器
	 */
	private AutoCompleteFilter filter;

	/**
	 * 原始数据源
	 */
	private List<String> items;

	/**
	 * 过滤后的数据源
	 */
	private List<CharSequence> filteredItems;

	/**
	 * 环境对象
	 */
	private Context context;

	/**
	 * @Title: AutoCompleteAdapter
	 * @Description: 构造函数
	 * @param context
	 * @param items
	 */
	public AutoCompleteAdapter(Context context, List<String> items) {
		this.context = context;
		this.filter = new AutoCompleteFilter();
		this.items = items;
		// filteredItems starts empty, so getCount returns 0 until the first filter pass publishes
		// results.
		this.filteredItems = new ArrayList<CharSequence>();
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return filteredItems.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return filteredItems.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Ids are positions in the current filtered list, so they change whenever a new filter
		// result is published.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		CharSequence item = filteredItems.get(position);

		// A recycled row already carries its ItemViewHolder as its tag, so the name TextView is
		// looked up only for a freshly inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.auto_complete_text_item, parent, false);
			holder = new ItemViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		holder.nameText.setText(item);

		return convertView;
	}

	/**
	 * @see android.widget.Filterable#getFilter()
	 */
	@Override
	public Filter getFilter() {

		if (filter == null)
			filter = new AutoCompleteFilter();
		return filter;
	}

	/**
	 * @ClassName: AutoCompleteFilter
	 * @Description: 定义过滤器类
	 */
	class AutoCompleteFilter extends Filter {

		public AutoCompleteFilter() {

		}

		/**
		 * 执行过滤成list，会根据输入的字符使这个方法被调用
		 * 
		 * @see android.widget.Filter#performFiltering(java.lang.CharSequence)
		 */
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			List<CharSequence> results = new ArrayList<CharSequence>();
			FilterResults filterResults = new FilterResults();

			// A null or empty prefix yields an empty result, so clearing the field clears the
			// suggestions rather than listing every item.
			if (prefix != null && prefix.length() != 0) {
				String prefixString = prefix.toString();

				for (String item : items) {
					// Both sides are upper-cased before the containment test, so typing "ab" keeps
					// an item "xABy"; the match may be anywhere in the item, not only at its
					// start.
					if (item.toUpperCase().contains(prefixString.toUpperCase())) {
						results.add(highlightMatches(item, prefixString));
					}
				}
			} else {
				filterResults.count = results.size();
				filterResults.values = results;
			}

			filterResults.count = results.size();
			filterResults.values = results;

			return filterResults;
		}

		/**
		 * 复制过滤结果到原始的数据源
		 * 
		 * @see android.widget.Filter#publishResults(java.lang.CharSequence,
		 *      android.widget.Filter.FilterResults)
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The list built by performFiltering replaces filteredItems by reference; items is not
			// touched.
			filteredItems = (List<CharSequence>) results.values;

			// A non-empty result asks the views to redraw; an empty or null one marks the data set
			// as invalidated instead.
			if (null != filteredItems && (filteredItems.size()) > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		/**
		 * 用颜色修饰字符串
		 * 
		 * @param text
		 * @param pattern
		 * @return
		 */
		private CharSequence highlightMatches(CharSequence text, String pattern) {
			// Spans are set on a copy of the item text. Each match gets its own
			// ForegroundColorSpan because setting one span object again would only move it to the
			// new range.
			SpannableString spanText = new SpannableString(text.toString());
			// 输入按字面匹配，不作为正则表达式
			Pattern p = Pattern.compile(Pattern.quote(pattern));
			Matcher m = p.matcher(text);
			int start = 0;
			int blueColor = context.getResources().getColor(R.color.blue);
			ForegroundColorSpan blueSpan;
			
			// For item "abcab" and pattern "ab", find() hits at 0 and 3, colouring ranges 0–2 and
			// 3–5; the colour resource is read once per highlighted item.
			while (m.find()) {
				start = m.start();
				blueSpan = new ForegroundColorSpan(blueColor);
				spanText.setSpan(blueSpan, start, start + pattern.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return spanText;
		}

	}

	/**
	 * @ClassName: ItemViewHolder
	 * @Description: View缓存类
	 */
	class ItemViewHolder {

		/**
		 * 文本
		 */
		TextView nameText;
	}

}
