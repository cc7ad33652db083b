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
        // sizeCheckRetries counts retries, and the handler stops once it exceeds 3. Starting from 0, it
        // re-posts at most four times, 10 ms apart. A nonzero width ends the retries with one
        // refreshLayout call.
        if (msg.what == owner.checkSizeMessage) {
            if (owner.sizeCheckRetries > 3) {
                return;
            }

            // Retry a few times until the view has been laid out
            if (owner.formulaView.getWidth() == 0) {
                Logger.i("CalculatorFragment", "handleMessage, MSG_CHECK_CONTROL_SIZE");
                owner.handler.sendEmptyMessageDelayed(owner.checkSizeMessage, 10);
                owner.sizeCheckRetries++;
            } else {
                owner.formulaView.resizeText();
            }
        }
        super.handleMessage(msg);
    }
}
