/*
 * Handles a pick in the refund-reason dialog: it writes the reason into the target TextView and
 * the fragment, shows the evidence input only for 其它 (other), then dismisses the dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draroren.yishenghuo.core.entity.TypeEntity;

class RefundReasonItemClickListener implements AdapterView.OnItemClickListener {
    final OrderRefundFragment fragment;
    /**
     * The reason display field; the onItemClick parameter of the same name shadows it, which is
     * why the code below uses this.view.
     */
    final TextView view;
    final AlertDialog dialog;

    RefundReasonItemClickListener(OrderRefundFragment frag, TextView txt, AlertDialog dia) {
        this.fragment = frag;
        this.view = txt;
        this.dialog = dia;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes reasonList by position, so the dialog's list must match it in order.
        TypeEntity entity = fragment.reasonList.get(position);
        this.view.setText(entity.getName());
        fragment.refundReason = entity.getName();

        if ("其它".equals(fragment.refundReason)) {
            fragment.evidenceInput.setVisibility(View.VISIBLE);
        } else {
            fragment.evidenceInput.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }
}
