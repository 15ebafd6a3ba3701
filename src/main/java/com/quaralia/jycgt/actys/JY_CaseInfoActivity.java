/*
 * Hosts three list fragments in a ViewPager, with three tab labels above it, and keeps the
 * highlighted label in step with the page shown. setParam builds one FragmentParamModel per
 * fragment, with paramName reporttype and a value taken by position from paramValues. The
 * fragments and params go together into CGT_Fragment_Adapter. setParam has to run before the
 * adapter is built, because the adapter gets the params list when it is constructed. A label click
 * and a swipe both end in setPage, which moves the pager and recolours the labels.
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
import com.quaralia.jycgt.frgs.JY_Doing_ListFragment;
import com.quaralia.jycgt.frgs.JY_Done_ListFragment;
import com.quaralia.jycgt.frgs.JY_Today_ListFragment;
import com.quaralia.jycgt.frm.CGTBaseFragmentActivity;
import com.quaralia.jycgt.model.FragmentParamModel;

import java.util.ArrayList;
import java.util.List;

public class JY_CaseInfoActivity extends CGTBaseFragmentActivity implements
        ViewPager.OnPageChangeListener
{
    public static final String TODAYINFO = "9";

    public static final String DONEINFO = "1";

    public static final String DOINGINFO = "0";

    /**
     * frms, paramValues and the tab indexes 0–2 in setPage must keep the same order. setParam pairs
     * them by position.
     */
    Fragment[] frms = new Fragment[] {
            new JY_Today_ListFragment(), new JY_Doing_ListFragment(),
            new JY_Done_ListFragment() };

    String[] paramValues = new String[] {
            "today", "doing", "done" };

    /**
     * setParam fills this list with one entry per fragment, at positions 0 to 2.
     */
    List<FragmentParamModel> params = new ArrayList<FragmentParamModel>();

    @InjectView(R.id.today)
    TextView today;

    @InjectView(R.id.doing)
    TextView doing;

    @InjectView(R.id.done)
    TextView done;

    private ViewPager mViewPager;

    private PagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_caseinfo_activity);
        setParam();
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        mPagerAdapter = new CGT_Fragment_Adapter(
                getSupportFragmentManager(), frms, params);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 2 keeps every page within two of the current one alive. With three pages that
        // is all of them, so switching tabs does not rebuild a fragment's view.
        mViewPager.setOffscreenPageLimit(2);
        // Swipes reach onPageSelected, which calls setPage to recolour the labels.
        mViewPager.setOnPageChangeListener(this);
        // Highlights the first label at start. The pager already sits at page 0, so
        // setCurrentItem(0) does not move it.
        setPage(0);
    }

    private void setParam()
    {
        for (int i = 0; i < frms.length; i++)
        {
            FragmentParamModel m = new FragmentParamModel();
            m.paramName = "reporttype";
            // Index i pairs a fragment with its value and position. For example, i = 1 gives
            // JY_Doing_ListFragment the value doing at position 1.
            m.paramValue = paramValues[i];
            m.position = i;
            params.add(m);
        }
    }

    @OnClick(R.id.today)
    public void today()
    {
        setPage(0);
    }

    @OnClick(R.id.doing)
    public void doing()
    {
        setPage(1);
    }

    @OnClick(R.id.done)
    public void done()
    {
        setPage(2);
    }

    @Override
    public void onPageScrollStateChanged(int index)
    {
    }

    @Override
    public void onPageScrolled(int index,
            float arg1,
            int arg2)
    {
    }

    @Override
    public void onPageSelected(int index)
    {
        // setPage then calls setCurrentItem on the page that is already selected. ViewPager does
        // not fire onPageSelected again for the current item, so this does not loop.
        setPage(index);
    }

    private void setPage(int i)
    {
        mViewPager.setCurrentItem(i);
        // Each of the cases 0 to 2 makes exactly one label blue and the other two black. Any other
        // index moves the pager but leaves the colours as they were.
        switch (i)
        {
            case 0:
                today.setTextColor(getResources().getColor(R.color.cgt_blue));
                doing.setTextColor(getResources().getColor(R.color.cgt_black));
                done.setTextColor(getResources().getColor(R.color.cgt_black));
                break;
            case 1:
                today.setTextColor(getResources().getColor(R.color.cgt_black));
                doing.setTextColor(getResources().getColor(R.color.cgt_blue));
                done.setTextColor(getResources().getColor(R.color.cgt_black));
                break;
            case 2:
                today.setTextColor(getResources().getColor(R.color.cgt_black));
                doing.setTextColor(getResources().getColor(R.color.cgt_black));
                done.setTextColor(getResources().getColor(R.color.cgt_blue));
                break;
        }
    }
}
