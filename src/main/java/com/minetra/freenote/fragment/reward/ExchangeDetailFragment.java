/*
 * Shows a vertical list of RewardTransBean records that its presenter supplies, with a loading
 * panel and a load-failure panel shown or hidden around each fetch. initViews creates the backing
 * list, hands it to the adapter and wires the RecyclerView. showTrans later refills that same list
 * in place. Fetches start from loadData or from the retry link, which first shows the loading
 * panel; failed switches to the failure panel and showTrans hides both. The presenter is built
 * with the cluName argument when it is non-empty, or with a fixed label otherwise.
 */
package com.minetra.freenote.fragment.reward;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minetra.freenote.R;
import com.minetra.freenote.bean.reward.RewardTransBean;
import com.minetra.freenote.presenter.ExchangeTransPresenter;

import app.note.core.contract.ExchangeTransView;
import app.note.core.view.widget.span.LinkSpan;
import app.note.core.adapter.TransAdapter;
import app.note.core.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ExchangeDetailFragment extends BaseFragment<ExchangeTransView, ExchangeTransPresenter> implements ExchangeTransView{

    public RecyclerView exchange_list;
    public FrameLayout load_fail_container;
    public ConstraintLayout loading_container;
    public TextView reload_text;

    public List<RewardTransBean> transList;
    public String cluName;
    public TransAdapter adapter;

    /**
     * A null bundle leaves the fragment with no arguments, and initViews then fails when it reads
     * cluName from them.
     */
    public static ExchangeDetailFragment newInstance(Bundle bundle){
        ExchangeDetailFragment f = new ExchangeDetailFragment();
        if (bundle != null) {
            f.setArguments(bundle);
        }
        return f;
    }

    @Override
    public void initViews() {
        transList = new ArrayList<>();
        // Requires arguments to be set. A missing "cluName" key gives null here, which
        // createPresenter treats the same as an empty name.
        cluName = (String) getArguments().get("cluName");
        setupRetryText();
        // The adapter keeps this exact list instance, so showTrans must mutate it with clear and
        // addAll rather than assign a new list, or the adapter would keep showing the old rows.
        adapter = new TransAdapter(transList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        exchange_list.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        exchange_list.setLayoutManager(manager);
        exchange_list.setAdapter(adapter);
    }

    public final void setupRetryText() {
        LinkSpan clickSpan = new LinkSpan(getActivity(), "重试");  //Creates the span for just some text in a string
        clickSpan.setColor(Color.parseColor("#4B8CED"));  //Changes the color of the link
        clickSpan.setOnSpanClickListener(new LinkSpan.OnSpanClickListener() {        //Attaches a click listener
            @Override
            public void onSpanClick() {
                // The loading panel is shown before the new request, so the failure panel holding
                // this link is hidden while the retry runs.
                showLoading();
                presenter.initData();
            }
        });
        SpannableString ss = new SpannableString("重试");  //Creates a generic Spannable string for your text
        // Offsets 0 to 2 cover both characters of the link text, so the whole word is clickable.
        ss.setSpan(clickSpan, 0, 2, 17);  //Sets the created clickSpan as the Span
        reload_text.setText(ss);
        // Without a LinkMovementMethod the TextView does not pass touches to the span, and
        // onSpanClick never fires.
        reload_text.setMovementMethod(LinkMovementMethod.getInstance());  //Makes the span clickable
    }


    @Override
    public void failed() {
        showLoadFail();
    }

    @Override
    public void loadData() {
        presenter.initData();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public ExchangeTransPresenter createPresenter() {
        // Reads cluName, so the argument is used only if initViews has already run; a null or
        // empty name falls back to the fixed label.
        return !TextUtils.isEmpty(cluName) ? new ExchangeTransPresenter(cluName) : new ExchangeTransPresenter("积分任务");
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exchange_list, container, false);
    }

    @Override
    public void showTrans(List<RewardTransBean> list) {
        hideLoading();
        // Replaces the old rows rather than appending, so repeated loads or retries do not
        // duplicate entries.
        transList.clear();
        transList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    /**
     * Together with showLoadFail and hideLoading this gives three states; at most one panel is
     * visible in each.
     */
    public final void showLoading(){
        loading_container.setVisibility(View.VISIBLE);
        load_fail_container.setVisibility(View.GONE);
    }

    public void showLoadFail(){
        loading_container.setVisibility(View.GONE);
        load_fail_container.setVisibility(View.VISIBLE);
    }

    public final void hideLoading(){
        loading_container.setVisibility(View.GONE);
        load_fail_container.setVisibility(View.GONE);

    }
}
