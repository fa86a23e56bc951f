/*
 * Makes three radio buttons behave as one group in code. Each button and its text label call a
 * handler that passes the chosen button to selectProtocol. selectProtocol then sets every button's
 * checked state by comparing identities. No starting choice is set here, so the layout decides the
 * initial state.
 */
package com.soldavio.mesh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;

/**
 * Protocol choice: TCP&UDP, TCP or UDP. A radio button and its label select the same protocol,
 * and exactly one stays checked.
 */
public class ProtocolFragment extends BaseMeshFragment {

    @BindView(R.id.protocol_tcp_udp_cb)
    RadioButton mTcpUdpRb;

    @BindView(R.id.protocol_tcp_cb)
    RadioButton mTcpRb;

    @BindView(R.id.protocol_udp_cb)
    RadioButton mUdpRb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.protocol_screen, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showToolbar(getString(R.string.protocol_title));
        }
    }

    @OnClick({R.id.protocol_tcp_udp_cb, R.id.protocol_tcp_udp_tv})
    void onTcpUdpSelect() {
        selectProtocol(mTcpUdpRb);
    }

    @OnClick({R.id.protocol_tcp_cb, R.id.protocol_tcp_tv})
    void onTcpSelect() {
        selectProtocol(mTcpRb);
    }

    @OnClick({R.id.protocol_udp_cb, R.id.protocol_udp_tv})
    void onUdpSelect() {
        selectProtocol(mUdpRb);
    }

    private void selectProtocol(RadioButton selected) {
        // All three are set explicitly, not just the chosen one, so the previous choice gets
        // unchecked. For example, tapping the UDP label sets TCP&UDP to false, TCP to false and
        // UDP to true.
        mTcpUdpRb.setChecked(selected == mTcpUdpRb);
        mTcpRb.setChecked(selected == mTcpRb);
        mUdpRb.setChecked(selected == mUdpRb);
    }
}
