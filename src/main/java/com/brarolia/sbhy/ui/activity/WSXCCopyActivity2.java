package com.brarolia.sbhy.ui.activity;

/**
 * 一键搬家 as the shop console opens it (with isNew true): the same link screen as WSCopyActivity.
 */
public class WSXCCopyActivity2 extends WSCopyActivity {
}
