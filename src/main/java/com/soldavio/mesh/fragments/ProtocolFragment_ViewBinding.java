/*
 * Binds the protocol screen's three radio buttons and three text labels to a ProtocolFragment, and
 * clears them again in unbind. The constructor looks up each view by id in the inflated source
 * view and stores the radio buttons in the fragment's fields. Every view gets a debouncing click
 * listener that calls one of the fragment's three selection methods, so a button and its label
 * share a handler. The views are kept in fields so that unbind can detach their listeners, and
 * unbind may run only once because a second call finds target null and throws.
 */
package com.soldavio.mesh.fragments;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldavio.mesh.R;

public class ProtocolFragment_ViewBinding implements Unbinder {
  private ProtocolFragment target;

  /**
   * Each View field holds a clicked view only so unbind can remove its listener; tcpUdpCbView and
   * tcpUdpTvView both route to onTcpUdpSelect, and the TCP and UDP pairs are wired the same way.
   */
  private View tcpUdpCbView;

  private View tcpCbView;

  private View udpCbView;

  private View tcpUdpTvView;

  private View tcpTvView;

  private View udpTvView;

  public ProtocolFragment_ViewBinding(final ProtocolFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and method that needed the view, for that failure message.
    view = Utils.findRequiredView(source, R.id.protocol_tcp_udp_cb, "field 'mTcpUdpRb' and method 'onTcpUdpSelect'");
    target.mTcpUdpRb = Utils.castView(view, R.id.protocol_tcp_udp_cb, "field 'mTcpUdpRb'", RadioButton.class);
    tcpUdpCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTcpUdpSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_tcp_cb, "field 'mTcpRb' and method 'onTcpSelect'");
    target.mTcpRb = Utils.castView(view, R.id.protocol_tcp_cb, "field 'mTcpRb'", RadioButton.class);
    tcpCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTcpSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_udp_cb, "field 'mUdpRb' and method 'onUdpSelect'");
    target.mUdpRb = Utils.castView(view, R.id.protocol_udp_cb, "field 'mUdpRb'", RadioButton.class);
    udpCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUdpSelect();
      }
    });
    // The label views are not stored on the fragment, only listened to, so tapping the text
    // selects the same protocol as tapping its radio button.
    view = Utils.findRequiredView(source, R.id.protocol_tcp_udp_tv, "method 'onTcpUdpSelect'");
    tcpUdpTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTcpUdpSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_tcp_tv, "method 'onTcpSelect'");
    tcpTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTcpSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_udp_tv, "method 'onUdpSelect'");
    udpTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUdpSelect();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local first lets the method null this.target before clearing anything,
    // so a repeat call hits the IllegalStateException instead of touching the views again.
    ProtocolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTcpUdpRb = null;
    target.mTcpRb = null;
    target.mUdpRb = null;

    tcpUdpCbView.setOnClickListener(null);
    tcpUdpCbView = null;
    tcpCbView.setOnClickListener(null);
    tcpCbView = null;
    udpCbView.setOnClickListener(null);
    udpCbView = null;
    tcpUdpTvView.setOnClickListener(null);
    tcpUdpTvView = null;
    tcpTvView.setOnClickListener(null);
    tcpTvView = null;
    udpTvView.setOnClickListener(null);
    udpTvView = null;
  }
}
