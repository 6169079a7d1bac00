/*
 * Shows a list of help articles and opens the tapped one in a web view. initView reads the "id"
 * string and "type" int from the arguments, binds an AgreementAdapter to the RecyclerView and asks
 * ArticleListPresenter for the list. onSuccess hands the returned list to the adapter, and
 * onItemClick starts WebViewActivity2 with the tapped item's title and id.
 */
package com.brarolia.sbhy.attention;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.AgreementAdapter;
import com.brarolia.sbhy.view.base.BaseFragment;
import com.brarolia.sbhy.bean.Agreement;
import com.brarolia.sbhy.request.ArticleListPresenter;
import com.brarolia.sbhy.ui.activity.WebViewActivity2;

import java.util.List;

public class HelpListFragment extends BaseFragment {
	String articleId;
	RecyclerView recyclerView;
	AgreementAdapter adapter;
	
	String articleTag = "GetArticleListPresenter";
	ArticleListPresenter presenter;
	
	int articleType;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_help;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView(View layout, Bundle savedInstanceState) {
		presenter = new ArticleListPresenter(articleTag, this);
		
		Bundle bundle = getArguments();
		// getArguments() must be non-null here; a missing "type" reads as 0 through Bundle.getInt.
		articleId = bundle.getString("id");
		articleType = bundle.getInt("type");
		recyclerView = layout.findViewById(R.id.rv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new AgreementAdapter(getActivity(), this);
		recyclerView.setAdapter(adapter);
		// The int type is sent as a string by concatenation, so type 3 goes out as "3".
		presenter.getArticleList2("" + articleType, articleId);
	}

	@Override
	public void hideLoading(String code) {

	}

	@Override
	public void showLoading(String code) {

	}

	@Override
	public void onSuccess(String code, Object obj) {
		// The cast assumes the presenter delivers a List of Agreement for the one request this
		// fragment makes.
		List<Agreement> agreements = (List<Agreement>) obj;
		adapter.setAgreements(agreements);
	}

	@Override
	public void onFailure(String code, String what, String msg) {

	}

	@Override
	public void onItemClick(View v, Object object) {
		int id = v.getId();

		if (id == R.id.tv) {
			Agreement agreement = (Agreement) object;
			Intent intent = new Intent(getActivity(), WebViewActivity2.class);
			// The fixed type 11 goes with every item, while helpType forwards the article type
			// this list was loaded with.
			intent.putExtra("type", 11);
			intent.putExtra("helpType", articleType);
			intent.putExtra("title", agreement.getTitle());
			intent.putExtra("id", agreement.getId());
			startActivity(intent);
		}
	}

}
