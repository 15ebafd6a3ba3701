/*
 * Two-tab screen: a ViewPager holds a to-sign list fragment and a to-do list fragment, with two
 * text headers above it. setParam builds one FragmentParamModel per fragment, pairing index i with
 * paramValues[i] under the name reporttype. CGT_Fragment_Adapter receives the fragments and these
 * params together. Header clicks and page swipes both go through setPage, which moves the pager,
 * colours the active header blue and the other one black.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.jycgt.R;
import com.quaralia.jycgt.adapter.CGT_Fragment_Adapter;
import com.quaralia.jycgt.frgs.JY_Todo_ListFragment;
import com.quaralia.jycgt.frgs.JY_Tosign_ListFragment;
import com.quaralia.jycgt.frm.CGTBaseFragmentActivity;
import com.quaralia.jycgt.model.FragmentParamModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的办理
 *
 */
public class JY_MyDealActivity2 extends CGTBaseFragmentActivity implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.tosign)
    TextView tosign;
    @InjectView(R.id.todo)
    TextView todo;

    /**
     * Order matters: index 0 must stay the to-sign fragment and index 1 the to-do fragment, to
     * match paramValues and the cases in setPage.
     */
    Fragment[] frms = new Fragment[]{new JY_Tosign_ListFragment(), new JY_Todo_ListFragment()};
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Must have at least as many entries as frms, or setParam throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] paramValues = {"tosign", "todo"};
    List<FragmentParamModel> params = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_mydeal_activity);

        // Runs before the adapter is built so params is already filled when passed to it.
        setParam();

        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        mPagerAdapter = new CGT_Fragment_Adapter(getSupportFragmentManager(), frms, params);
        mViewPager.setAdapter(mPagerAdapter);
        // With two pages, a limit of 1 keeps both fragments alive while either is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(this);

        setPage(0);
    }

    private void setParam() {
        for (int i = 0; i < frms.length; i++) {
            FragmentParamModel m = new FragmentParamModel();
            m.paramName = "reporttype";
            m.paramValue = paramValues[i];
            m.position = i;
            params.add(m);
        }
    }

    @OnClick(R.id.tosign)
    public void tosign() {
        setPage(0);
    }

    @OnClick(R.id.todo)
    public void todo() {
        setPage(1);
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe has already moved the pager; calling setPage again here keeps the header colours
        // in step with it.
        setPage(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    private void setPage(int i) {
        mViewPager.setCurrentItem(i);
        switch (i) {
            case 0:
                tosign.setTextColor(getResources().getColor(R.color.cgt_blue));
                todo.setTextColor(getResources().getColor(R.color.cgt_black));
                break;
            case 1:
                tosign.setTextColor(getResources().getColor(R.color.cgt_black));
                todo.setTextColor(getResources().getColor(R.color.cgt_blue));
                break;
            // Any other index still moves the pager but leaves the header colours unchanged.
            default:
                break;
        }
    }
}
