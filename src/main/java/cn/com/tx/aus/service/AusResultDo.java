package cn.com.tx.aus.service;

import java.io.Serializable;

import android.os.Bundle;
import android.os.Message;

/** The server's answer: {error, errorMessage, resut}. */
public class AusResultDo implements Serializable {

	/**
	 * Fixed so the result keeps one serial form as it passes through a Bundle.
	 */
	private static final long serialVersionUID = 1L;

	private boolean error;

	private String errorMessage;

	/**
	 * The payload; may be null, e.g. no new version or an unregistered identity.
	 */
	private Object resut;

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Object getResut() {
		return resut;
	}

	public void setResut(Object resut) {
		this.resut = resut;
	}

	/** The message the handlers read: what 1 (ok) or -1 (error), this result under "KR". */
	public Message toMessage() {
		// A new Message on each call; the bundle holds this object itself under "KR".
		Message msg = new Message();
		msg.what = error ? -1 : 1;
		Bundle bundle = new Bundle();
		bundle.putSerializable("KR", this);
		msg.setData(bundle);
		return msg;
	}
}
