/*
 * Holds the strings for the app's replaceable interface images and colors as a plain bean, each
 * field with one getter and one setter. Nothing is computed or checked: every field stays null
 * until its setter runs, and each getter returns exactly what was stored. LoginInfo carries one
 * instance. MorePopAdapter reads more_bt_normal from it as the background of every row in the more
 * list.
 */
package com.quavonor.shiyouhuagongmenhu1427.bean;

/**
 * 独立文件
 * 
 */
public class ResInfo {
	// 底部背景
	private String bottom_bg;
	/** aboutactivity logo */
	private String ic_certified;
	/** 资讯图标 */
	private String ic_news;
	/** 产品图标 */
	private String ic_product;
	/** 商城图标 */
	private String ic_shop;
	/** 上导航按钮 */
	private String top_menu_btn;
	/**
	 * 上导航菜单按钮背景九宫格图片
	 */
	private String btn_bg_ninespot_img;
	/**
	 * 上导航菜单颜色
	 */
	private String top_text_color;
	private String daosanjiao; // 分割线三角图片
	private String sanjiaoxing_up;// 空心分割线三角向上
	private String segmented_left;// 收藏分段左边
	private String segmented_right;// 收藏分段右边
	/**
	 * The _down fields pair with the plain segmented_left and segmented_right fields. All four
	 * carry the same existing labels, so only the suffix tells them apart.
	 */
	private String segmented_left_down;// 收藏分段左边
	private String segmented_right_down;// 收藏分段右边
	private String user_login_btn;// 登陆按钮
	/**
	 * 返回按钮
	 */
	private String back_button;
	/**
	 * 更多页清除缓存按钮
	 */
	private String ic_clear;
	/**
	 * 更多页更新按钮
	 */
	private String ic_check_update;
	/**
	 * 更多页意见反馈按钮
	 */
	private String ic_feedback;
	/**
	 * 更多页关于我们按钮
	 */
	private String ic_about;

	/**
	 * 搜索框背景
	 */
	private String search_bar;
	/**
	 * 搜索框左侧图标
	 */
	private String search_icon;
	/**
	 * 搜索框x图标
	 */
	private String search_clear;
	/**
	 * 搜索框左侧图标可变部分
	 */
	private String searchLeft;
	/**
	 * 详情页修改按钮
	 */
	private String ic_modify;
	/**
	 * 登陆按钮
	 */
	private String user_login_btn_h;
	/**
	 * usercenter右侧指示箭头
	 */
	private String right_arrow;
	/**
	 * MorePopAdapter passes more_bt_normal to FinalBitmap as the background of every more-list
	 * row.
	 */
	private String more_bt_normal;// 更多按钮正常状态背景
	private String more_bt_pressed;// 更多按钮按下状态背景
	/**
	 * 登陆按钮背景颜色
	 */
	private String btn_text_color;
	/**
	 * Like every field here, next_button is a String that stays null until its setter runs.
	 */
	private String next_button;

	/**
	 * 列表的顶部、中部、底部图片
	 */
	private String reg_cell_bg_top;
	/**
	 * reg_cell_bg_middle and reg_cell_bg_bottom belong to the same three-image set as
	 * reg_cell_bg_top above.
	 */
	private String reg_cell_bg_middle;
	private String reg_cell_bg_bottom;

	/**
	 * The getters and setters below are in alphabetical order rather than field order, and none of
	 * them validates or transforms its value.
	 */
	public String getBack_button() {
		return back_button;
	}

	public String getBottom_bg() {
		return bottom_bg;
	}

	public String getBtn_bg_ninespot_img() {
		return btn_bg_ninespot_img;
	}

	/**
	 * btn_text_color and top_text_color are held as Strings like the image fields, and nothing in
	 * this class parses them.
	 */
	public String getBtn_text_color() {
		return btn_text_color;
	}

	public String getDaosanjiao() {
		return daosanjiao;
	}

	public String getIc_about() {
		return ic_about;
	}

	public String getIc_certified() {
		return ic_certified;
	}

	public String getIc_check_update() {
		return ic_check_update;
	}

	public String getIc_clear() {
		return ic_clear;
	}

	public String getIc_feedback() {
		return ic_feedback;
	}

	public String getIc_modify() {
		return ic_modify;
	}

	public String getIc_news() {
		return ic_news;
	}

	public String getIc_product() {
		return ic_product;
	}

	public String getIc_shop() {
		return ic_shop;
	}

	/**
	 * MorePopAdapter reads this on every getView, so a null here is passed on to FinalBitmap as
	 * is.
	 */
	public String getMore_bt_normal() {
		return more_bt_normal;
	}

	public String getMore_bt_pressed() {
		return more_bt_pressed;
	}

	public String getNext_button() {
		return next_button;
	}

	public String getReg_cell_bg_bottom() {
		return reg_cell_bg_bottom;
	}

	public String getReg_cell_bg_middle() {
		return reg_cell_bg_middle;
	}

	public String getReg_cell_bg_top() {
		return reg_cell_bg_top;
	}

	public String getRight_arrow() {
		return right_arrow;
	}

	public String getSanjiaoxing_up() {
		return sanjiaoxing_up;
	}

	public String getSearchLeft() {
		return searchLeft;
	}

	public String getSearch_bar() {
		return search_bar;
	}

	public String getSearch_clear() {
		return search_clear;
	}

	public String getSearch_icon() {
		return search_icon;
	}

	public String getSegmented_left() {
		return segmented_left;
	}

	public String getSegmented_left_down() {
		return segmented_left_down;
	}

	public String getSegmented_right() {
		return segmented_right;
	}

	public String getSegmented_right_down() {
		return segmented_right_down;
	}

	public String getTop_menu_btn() {
		return top_menu_btn;
	}

	public String getTop_text_color() {
		return top_text_color;
	}

	public String getUser_login_btn() {
		return user_login_btn;
	}

	public String getUser_login_btn_h() {
		return user_login_btn_h;
	}

	/**
	 * Each setter stores the argument as given, null included, replacing any earlier value.
	 */
	public void setBack_button(String back_button) {
		this.back_button = back_button;
	}

	public void setBottom_bg(String bottom_bg) {
		this.bottom_bg = bottom_bg;
	}

	public void setBtn_bg_ninespot_img(String btn_bg_ninespot_img) {
		this.btn_bg_ninespot_img = btn_bg_ninespot_img;
	}

	public void setBtn_text_color(String btn_text_color) {
		this.btn_text_color = btn_text_color;
	}

	public void setDaosanjiao(String daosanjiao) {
		this.daosanjiao = daosanjiao;
	}

	public void setIc_about(String ic_about) {
		this.ic_about = ic_about;
	}

	public void setIc_certified(String ic_certified) {
		this.ic_certified = ic_certified;
	}

	public void setIc_check_update(String ic_check_update) {
		this.ic_check_update = ic_check_update;
	}

	public void setIc_clear(String ic_clear) {
		this.ic_clear = ic_clear;
	}

	public void setIc_feedback(String ic_feedback) {
		this.ic_feedback = ic_feedback;
	}

	public void setIc_modify(String ic_modify) {
		this.ic_modify = ic_modify;
	}

	public void setIc_news(String ic_news) {
		this.ic_news = ic_news;
	}

	public void setIc_product(String ic_product) {
		this.ic_product = ic_product;
	}

	public void setIc_shop(String ic_shop) {
		this.ic_shop = ic_shop;
	}

	/**
	 * MorePopAdapter keeps a reference to this object and reads the value on each getView, so a
	 * change made while the more list is shown affects only rows bound afterwards.
	 */
	public void setMore_bt_normal(String more_bt_normal) {
		this.more_bt_normal = more_bt_normal;
	}

	public void setMore_bt_pressed(String more_bt_pressed) {
		this.more_bt_pressed = more_bt_pressed;
	}

	public void setNext_button(String next_button) {
		this.next_button = next_button;
	}

	public void setReg_cell_bg_bottom(String reg_cell_bg_bottom) {
		this.reg_cell_bg_bottom = reg_cell_bg_bottom;
	}

	public void setReg_cell_bg_middle(String reg_cell_bg_middle) {
		this.reg_cell_bg_middle = reg_cell_bg_middle;
	}

	public void setReg_cell_bg_top(String reg_cell_bg_top) {
		this.reg_cell_bg_top = reg_cell_bg_top;
	}

	public void setRight_arrow(String right_arrow) {
		this.right_arrow = right_arrow;
	}

	public void setSanjiaoxing_up(String sanjiaoxing_up) {
		this.sanjiaoxing_up = sanjiaoxing_up;
	}

	public void setSearchLeft(String searchLeft) {
		this.searchLeft = searchLeft;
	}

	public void setSearch_bar(String search_bar) {
		this.search_bar = search_bar;
	}

	public void setSearch_clear(String search_clear) {
		this.search_clear = search_clear;
	}

	public void setSearch_icon(String search_icon) {
		this.search_icon = search_icon;
	}

	public void setSegmented_left(String segmented_left) {
		this.segmented_left = segmented_left;
	}

	public void setSegmented_left_down(String segmented_left_down) {
		this.segmented_left_down = segmented_left_down;
	}

	public void setSegmented_right(String segmented_right) {
		this.segmented_right = segmented_right;
	}

	public void setSegmented_right_down(String segmented_right_down) {
		this.segmented_right_down = segmented_right_down;
	}

	public void setTop_menu_btn(String top_menu_btn) {
		this.top_menu_btn = top_menu_btn;
	}

	public void setTop_text_color(String top_text_color) {
		this.top_text_color = top_text_color;
	}

	public void setUser_login_btn(String user_login_btn) {
		this.user_login_btn = user_login_btn;
	}

	public void setUser_login_btn_h(String user_login_btn_h) {
		this.user_login_btn_h = user_login_btn_h;
	}

}
