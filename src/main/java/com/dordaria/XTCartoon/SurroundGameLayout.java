/*
 * Builds the surrounding-games page: inflates a container and, for each item in the static
 * LoadingActivity.gameData list, appends one SurroundGameAdapter view with the item's index, which
 * that class uses to name its cached images.
 */
package com.dordaria.XTCartoon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dordaria.XTCartoon.Model.GameItem;

public class SurroundGameLayout{
	private Context context;
	private View view;
	private LinearLayout gameLayout;
	
	
	public SurroundGameLayout(Context context){
		this.context=context;
		initUI();
	}
	//外部类接口
	public View toView() {
		
		return view;
	}
	//初始化UI界面
	public void initUI() {
		view=LayoutInflater.from(context).inflate(R.layout.surr_game_layout, null);
		gameLayout=(LinearLayout)view.findViewById(R.id.layout_body);
		// The null check sits in the loop condition, so a null list gives an empty body; the list
		// is read once, at construction.
		for(int i=0;LoadingActivity.gameData!=null&&i<LoadingActivity.gameData.size();i++){
			GameItem item=LoadingActivity.gameData.get(i);
			SurroundGameAdapter adapter=new SurroundGameAdapter(context,item,i);
			gameLayout.addView(adapter.toView());
		}
	}
	

}
