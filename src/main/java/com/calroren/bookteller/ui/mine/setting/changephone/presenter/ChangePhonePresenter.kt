/*
 * Checks the view's input before asking ChangePhoneModel to make a request. It also observes the
 * model's LiveData and turns each emission into sendSuccess or changeSuccess on the view. The
 * observers use the view's activity as lifecycle owner, so callbacks stop once that activity is
 * destroyed.
 */
package com.calroren.bookteller.ui.mine.setting.changephone.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.ui.mine.setting.changephone.contract.ChangePhoneContract
import com.calroren.bookteller.ui.mine.setting.changephone.model.ChangePhoneModel

import java.util.HashMap

class ChangePhonePresenter : BasePresenter<ChangePhoneContract.View, ChangePhoneModel>(),
    ChangePhoneContract.Presenter {

    init {
        mModel = ChangePhoneModel()
    }

    override fun observe() {
        // mActivity() must return a LifecycleOwner or this cast throws.
        mModel.sendStatus.observe(mView.mActivity() as LifecycleOwner, Observer {
            mView.sendSuccess()
        })

        mModel.changeStatus.observe(mView.mActivity() as LifecycleOwner, Observer {
            mView.changeSuccess()
        })
    }

    override fun send() {
        val smsPhone = mView.phone()
        // Only emptiness is checked; any non-empty text, such as "12", is sent as is.
        if (smsPhone.isEmpty()) {
            CommDialog.newDailog(mView.mActivity()).tips(resources.getString(R.string.phone_is_empty))
            return
        }
        mModel.sendSms(smsPhone)
    }

    override fun change() {
        val smsPhone = mView.phone()
        val changePhoneCode = mView.code()
        // Both fields must be non-empty. An empty phone with code "1234" shows the dialog and
        // sends nothing.
        if (smsPhone.isNotEmpty() && changePhoneCode.isNotEmpty()) {
            val json = HashMap<String, String>()
            json["tel"] = smsPhone
            json["code"] = changePhoneCode
            mModel.change(json)
        } else {
            CommDialog.newDailog(mView.mActivity()).tips(resources.getString(R.string.sms_code_or_phone_is_empty))
        }
    }
}
