package com.beldeto.core.listener;

import android.content.DialogInterface;

public interface DialogOnPositiveListener {

    void onPositive(DialogInterface dialog);
}
