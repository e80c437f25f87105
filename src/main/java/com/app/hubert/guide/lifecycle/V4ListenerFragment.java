package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

import app.ui.lifecycle.observer.impl.u314bu3149u3149u314au314au314bu314au3149u3149u314c;

/**
 * Every lifecycle callback calls listener without a null check, so setListener must be called
 * before the fragment reaches onStart.
 */
public class V4ListenerFragment extends Fragment {

    public u314bu3149u3149u314au314au314bu314au3149u3149u314c listener;

    public void setListener(u314bu3149u3149u314au314au314bu314au3149u3149u314c listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        u314bu314au314bu314cu314bu3149u314b.u3149u314cu314cu3149.u314bu3149u3149u314au314au314bu314au3149u3149u314c.u314bu3149u3149u314au314au314bu314au3149u3149u314c.u314bu314au314bu314bu3149u314au314a.u314bu3149u3149u314au314au314bu314au3149u3149u314c.ㅋㅉㅉㅊㅊㅋㅊㅉㅉㅌ("onDestroy: ");
        // The parent's onDestroy runs first, so the listener is told only after the fragment has
        // finished its own teardown.
        listener.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener.ㅋㅉㅉㅊㅊㅋㅊㅉㅉㅌ();
    }

    @Override
    public void onStart() {
        super.onStart();
        u314bu314au314bu314cu314bu3149u314b.u3149u314cu314cu3149.u314bu3149u3149u314au314au314bu314au3149u3149u314c.u314bu3149u3149u314au314au314bu314au3149u3149u314c.u314bu314au314bu314bu3149u314au314a.u314bu3149u3149u314au314au314bu314au3149u3149u314c.ㅋㅉㅉㅊㅊㅋㅊㅉㅉㅌ("onStart: ");
        listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        listener.onStop();
    }
}
