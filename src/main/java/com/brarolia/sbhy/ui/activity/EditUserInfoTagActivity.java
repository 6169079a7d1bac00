package com.brarolia.sbhy.ui.activity;

/**
 * 编辑资料 as opened from MineFragment's header: the same screen as EditUserInfoUserActivity.
 */
public class EditUserInfoTagActivity extends EditUserInfoUserActivity {
}
