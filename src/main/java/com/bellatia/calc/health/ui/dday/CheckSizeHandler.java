package com.bellatia.calc.health.ui.dday;

import android.os.Handler;
import android.os.Message;

import com.bellatia.calc.health.log.Logger;

final class CheckSizeHandler extends Handler {

    final CalculatorFragment owner;

    CheckSizeHandler(CalculatorFragment frag) {
        this.owner = frag;
    }

    @Override
    public final void handleMessage(Message msg) {
        // keypadIndex counts retries, and the handler stops once it exceeds 3. Starting from 0, it
        // re-posts at most four times, 10 ms apart. A nonzero width ends the retries with one
        // refreshLayout call.
        if (msg.what == owner.updateMessage) {
            if (owner.keypadIndex > 3) {
                return;
            }

            // Retry a few times until the view has been laid out
            if (owner.formulaView.getWidth() == 0) {
                Logger.i("CalculatorFragment", "handleMessage, MSG_CHECK_CONTROL_SIZE");
                owner.handler.sendEmptyMessageDelayed(owner.updateMessage, 10);
                owner.keypadIndex++;
            } else {
                owner.formulaView.resizeText();
            }
        }
        super.handleMessage(msg);
    }
}
