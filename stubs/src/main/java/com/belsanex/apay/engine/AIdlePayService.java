// Stand-in for the outside billing service's engine (what AIdleServiceLoader.getService() hands out;
// installed through the manifest meta-data com.belsanex.apay.service). It sells nothing: every
// purchase fails and every item answers unpaid. Each call is printed.
package com.belsanex.apay.engine;

import android.content.Context;
import android.os.Handler;

import com.belsanex.apay.core.loader.AIdleService;
import com.belsanex.apay.core.payment.APaymentResult;
import com.belsanex.apay.core.payment.IAPayment;
import com.belsanex.apay.core.payment.IPaymentResultListener;

import java.util.Map;

public class AIdlePayService implements AIdleService {

    private final IAPayment payment = new IAPayment() {
        public void pay(Context context, String code, final IPaymentResultListener listener, Handler handler, Map map) {
            System.out.println("pay service: pay " + code + " " + map + " -> Failure");
            if (listener == null) {
                return;
            }
            Runnable failure = new Runnable() {
                public void run() {
                    listener.onPaymentCompleted(APaymentResult.Failure);
                }
            };
            if (handler != null) {
                handler.post(failure);
            } else {
                failure.run();
            }
        }

        public boolean isPaid(Context context, String code) {
            System.out.println("pay service: isPaid " + code + " -> false");
            return false;
        }

        public void setPaid(Context context, String code, boolean paid) {
            System.out.println("pay service: setPaid " + code + " " + paid + " refused (nothing was bought)");
        }
    };

    public void onInit(Context context) {
        System.out.println("pay service: onInit");
    }

    public void onExit(Context context) {
        System.out.println("pay service: onExit");
    }

    public Object createObject(long id) {
        return id == 81985529214100803L ? payment : null;
    }
}
