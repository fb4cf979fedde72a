/*
 * Builds the category page view for the main activity once per process and reuses it afterwards.
 * The private constructor fetches the shared CategoryChild and passes it LoadingActivity.second,
 * then inflates the category layout and nests the child's view in its body container.
 */
package com.dordaria.XTCartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class CategoryLayout {
	private MainActivity context;
	private View category;
	private CategoryChild child;
	public LinearLayout categoryLayout;
	private static CategoryLayout categorySelf;
	private CategoryLayout(MainActivity context) {
		this.context = context;		
		// initDate must run first, because initUI adds child.toView() and child stays null until
		// initDate assigns it.
		initDate();
		initUI();
	}
	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static CategoryLayout getCategoryManager(MainActivity context){
		if(categorySelf==null){
			categorySelf=new CategoryLayout(context);
		}
		return categorySelf;
	}
	public View toView() {
		return category;
	}
	private void initDate() {
		child = CategoryChild.getCategoryChildManager(context);
		child.upDataUI(LoadingActivity.second);	
	}
	private void initUI() {		
		category = LayoutInflater.from(context).inflate(R.layout.category, null);
		categoryLayout = (LinearLayout) category.findViewById(R.id.category_body);
		categoryLayout.addView(child.toView());	
	}
}
