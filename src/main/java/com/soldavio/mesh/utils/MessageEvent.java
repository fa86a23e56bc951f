package com.soldavio.mesh.utils;

/**
 * Event posted on the EventBus. The action names the event (100 Wi-Fi state, 102 debug text, 105
 * firmware upgrade result); it carries either an int result or a text.
 */
public class MessageEvent {
    private final int mAction;
    private int mResult;
    private String mData;

    public MessageEvent(int action, int result) {
        mAction = action;
        mResult = result;
    }

    public MessageEvent(int action, String data) {
        mAction = action;
        mData = data;
    }

    public int getAction() {
        return mAction;
    }

    public int getResult() {
        return mResult;
    }

    public String getData() {
        return mData;
    }
}
