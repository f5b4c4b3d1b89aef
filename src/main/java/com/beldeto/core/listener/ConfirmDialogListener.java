package com.beldeto.core.listener;

import android.content.DialogInterface;

public interface ConfirmDialogListener {

    void onPositive(DialogInterface dialog);

    void onNegative(DialogInterface dialog);
}
