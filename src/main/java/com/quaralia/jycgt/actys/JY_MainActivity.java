package com.quaralia.jycgt.actys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;

import com.quaralia.jycgt.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.frgs.MOALeftMenuFragment;

import java.util.ArrayList;

/**
 * 主界面: the tab bar with its pages, and the left drawer hosting MOALeftMenuFragment. Pages that
 * need every touch of the screen (e.g. to close their pop-ups) register a MyTouchListener.
 */
public class JY_MainActivity extends MOABaseActivity {

    DrawerLayout mDrawerLayout;

    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_main_activity);
        getNbBar().hide();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The right side stays locked; the left menu is opened through displayLeftMenu.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        getFragmentManager().beginTransaction().add(R.id.id_left_menu, new MOALeftMenuFragment()).commit();
    }

    public void displayLeftMenu() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    public void hideLeftMenu() {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * 触摸事件的监听
     */
    public interface MyTouchListener {
        void onTouchEvent(MotionEvent event);
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

    /**
     * Each touch of the screen goes to the registered listeners first, then on as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
