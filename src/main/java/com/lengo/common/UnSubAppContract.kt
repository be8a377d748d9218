package com.lengo.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import billing.PurchaseActivity
import billing.Store

/** Buys a plan at the store (true: the yearly, false: the monthly); the result says whether it was paid. */
class UnSubAppContract : ActivityResultContract<Boolean, Boolean>() {
    override fun createIntent(context: Context, input: Boolean): Intent =
        Intent(context, PurchaseActivity::class.java).putExtra(Store.YEARLY, input)

    override fun parseResult(resultCode: Int, intent: Intent?) =
        resultCode == Activity.RESULT_OK
}
