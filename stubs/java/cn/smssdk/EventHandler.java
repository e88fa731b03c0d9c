// Stand-in for the SMS verification SDK (cn.smssdk): the receiver of SDK events. SMSSDK calls afterEvent on a
// worker thread with event 2 (code sent) or 3 (code submitted) and result -1 (complete) or 0 (error).
package cn.smssdk;

public class EventHandler {

	public EventHandler() {
	}

	public void afterEvent(int event, int result, Object data) {
	}
}
