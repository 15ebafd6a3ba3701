/*
 * Fills the seventeen view fields of the contact detail screen from its layout. ButterKnife.inject
 * on a MOAContactsDetailActivity finds this class by the activity's class name plus
 * "$$ViewInjector" and calls inject. reset clears the same fields. Each pair of lines looks up one
 * id and casts the view to the field's declared type, so every field listed here must exist in the
 * activity with a matching type.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.quaralia.frame.R;

/**
 * Binds the contact detail activity's views. Field names must match the annotations in
 * MOAContactsDetailActivity; the clicks are set in the activity itself.
 */
public class MOAContactsDetailActivity$$ViewInjector<T extends MOAContactsDetailActivity> implements ButterKnife.Injector<T> {

    /**
     * source is whatever the views are searched in, reached through finder. findRequiredView
     * throws when an id is missing, and the message names the field from the quoted text. castView
     * throws when the view's class does not match. So the layout must contain every id below, each
     * with a matching view type.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; only the cast result is stored.
        View view;
        // Header controls: the back button, then three LinearLayouts in the header.
        view = finder.findRequiredView(source, R.id.moa_contact_detail_header_backbtn, "field 'backBtn'");
        target.backBtn = (ImageButton) finder.castView(view, R.id.moa_contact_detail_header_backbtn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_header_collection, "field 'collectionView'");
        target.collectionView = (LinearLayout) finder.castView(view, R.id.moa_contact_detail_header_collection, "field 'collectionView'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_header_micro_message, "field 'microMessageView'");
        target.microMessageView = (LinearLayout) finder.castView(view, R.id.moa_contact_detail_header_micro_message, "field 'microMessageView'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_header_oa_mail, "field 'oaMailView'");
        target.oaMailView = (LinearLayout) finder.castView(view, R.id.moa_contact_detail_header_oa_mail, "field 'oaMailView'");
        // Four RelativeLayouts act as the tap rows for mobile, office, home phone and mail. The
        // ids are used exactly as spelled, so renaming one in the layout alone breaks the lookup.
        view = finder.findRequiredView(source, R.id.moa_contact_detail_moible_call, "field 'mobileCallBtn'");
        target.mobileCallBtn = (RelativeLayout) finder.castView(view, R.id.moa_contact_detail_moible_call, "field 'mobileCallBtn'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_work_call, "field 'officeCallBtn'");
        target.officeCallBtn = (RelativeLayout) finder.castView(view, R.id.moa_contact_detail_work_call, "field 'officeCallBtn'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_homephone_call, "field 'homePhoneCallBtn'");
        target.homePhoneCallBtn = (RelativeLayout) finder.castView(view, R.id.moa_contact_detail_homephone_call, "field 'homePhoneCallBtn'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_mail_call, "field 'mailBtn'");
        target.mailBtn = (RelativeLayout) finder.castView(view, R.id.moa_contact_detail_mail_call, "field 'mailBtn'");
        // The head image must be a RoundedImageView in the layout, or the cast fails.
        view = finder.findRequiredView(source, R.id.moa_contact_detail_header_headImageView, "field 'headIv'");
        target.headIv = (RoundedImageView) finder.castView(view, R.id.moa_contact_detail_header_headImageView, "field 'headIv'");
        // The remaining TextViews show the contact's fields; officeShortNoTv is bound to the
        // office_shortNo id.
        view = finder.findRequiredView(source, R.id.moa_contact_detail_header_name, "field 'nameTv'");
        target.nameTv = (TextView) finder.castView(view, R.id.moa_contact_detail_header_name, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_deptname, "field 'deptTv'");
        target.deptTv = (TextView) finder.castView(view, R.id.moa_contact_detail_deptname, "field 'deptTv'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_title, "field 'titleTv'");
        target.titleTv = (TextView) finder.castView(view, R.id.moa_contact_detail_title, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_sex, "field 'sexTv'");
        target.sexTv = (TextView) finder.castView(view, R.id.moa_contact_detail_sex, "field 'sexTv'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_moible, "field 'mobileTv'");
        target.mobileTv = (TextView) finder.castView(view, R.id.moa_contact_detail_moible, "field 'mobileTv'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_office_shortNo, "field 'officeShortNoTv'");
        target.officeShortNoTv = (TextView) finder.castView(view, R.id.moa_contact_detail_office_shortNo, "field 'officeShortNoTv'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_home_phone, "field 'homePhoneTv'");
        target.homePhoneTv = (TextView) finder.castView(view, R.id.moa_contact_detail_home_phone, "field 'homePhoneTv'");
        view = finder.findRequiredView(source, R.id.moa_contact_detail_mail, "field 'mailTv'");
        target.mailTv = (TextView) finder.castView(view, R.id.moa_contact_detail_mail, "field 'mailTv'");
    }

    /**
     * Sets every field that inject filled back to null.
     */
    @Override
    public void reset(T target) {
        // After reset, the activity holds no references to these views, and the fields stay null
        // until inject runs again.
        target.backBtn = null;
        target.collectionView = null;
        target.microMessageView = null;
        target.oaMailView = null;
        target.mobileCallBtn = null;
        target.officeCallBtn = null;
        target.homePhoneCallBtn = null;
        target.mailBtn = null;
        target.headIv = null;
        target.nameTv = null;
        target.deptTv = null;
        target.titleTv = null;
        target.sexTv = null;
        target.mobileTv = null;
        target.officeShortNoTv = null;
        target.homePhoneTv = null;
        target.mailTv = null;
    }
}
