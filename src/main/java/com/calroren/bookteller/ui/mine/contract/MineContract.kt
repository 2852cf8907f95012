/*
 * Declares the contract for the mine screen. The model refreshes menu items, baby info and reading
 * info, and the view receives each kind of data through its own callback.
 */
package com.calroren.bookteller.ui.mine.contract

import com.calroren.bookteller.base.IView
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.vo.user.BabyInfoVo
import com.calroren.bookteller.vo.user.BabyReadInfoVo
import com.calroren.bookteller.vo.user.MineItemVo

interface MineContract {
    interface Model {
        fun loadMineItems()
        fun updateBabyInfo()
        fun updateReadInfo()
    }
    interface View : IView {
        fun renderMineItem(list :List<MineItemVo>)
        fun userInfo(userInfo :UserInfoEntity)
        fun babyInfo(babyInfo :BabyInfoVo)
        fun readInfo(readInfo : BabyReadInfoVo)
    }
    interface Presenter {
        fun mineItems()
        fun userInfo()
        fun readInfo()
    }
}
