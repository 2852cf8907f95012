/*
 * Declares the view, model and presenter roles for the web screen: the presenter handles sharing
 * and topic purchases, and the model creates orders.
 */
package com.calroren.bookteller.ui.web.contract

import com.calroren.bookteller.base.IView

interface WebContract {
    interface View: IView{

    }

    interface Model{
        fun createOrder(param: Any)
    }

    interface Presenter {
        fun share(title: String,desc:String,img:String,target:String)
        fun shareBigImg(w: Float, h: Float)
        fun topicBuy(productId: Int, name: String, desc: String, price: String, productCode: String)
    }
}
