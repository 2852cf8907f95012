/*
 * Drives the main screen's three-tab bottom navigation and forwards update and home-dialog
 * requests to MainModel. observe() must run first: it binds the six tab views that setTab needs
 * and registers the LiveData observers that pass results to the view. Each show method funnels
 * into showFragment, which records the tab in position, restyles every tab, and hides all three
 * fragments before showing the chosen one in a single committed transaction.
 */
package com.calroren.bookteller.ui.presenter

import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BasePresenter
import com.calroren.bookteller.ui.booklisten.ListenBookFragment
import com.calroren.bookteller.ui.contract.MainContract
import com.calroren.bookteller.ui.home.HomeFragment
import com.calroren.bookteller.ui.mine.MineFragment
import com.calroren.bookteller.ui.model.MainModel
import com.calroren.bookteller.utils.AppUtils
import com.vinsen.org.mylibrary.view.GifImageView

class MainPresenter : BasePresenter<MainContract.View, MainModel>(),
    MainContract.Presenter {

    init {
        mModel = MainModel()
    }

    private lateinit var homeGif: GifImageView
    private lateinit var homeTitle: TextView

    private lateinit var listenBookGif: GifImageView
    private lateinit var listenBookTitle: TextView

    private lateinit var mineGif: GifImageView
    private lateinit var mineTitle: TextView

    /**
     * Tab indices are home 0, listen 1 and mine 2. Any other index passed to showFragment hides
     * every fragment, shows none and highlights no tab.
     */
    private val bookListenPage: Int = 1
    private val minePage: Int = 2
    private var homePage: Int = 0

    /**
     * One instance of each fragment lives for the presenter's lifetime and is reused on every
     * switch, so it keeps its state while hidden.
     */
    private var homeFrag: Fragment = HomeFragment()
    private var listenBook = ListenBookFragment()
    private var mineFrag: Fragment = MineFragment()

    /**
     * Last shown tab index, starting at home; currentFragment() shows it again.
     */
    private var position: Int = 0

    override fun observe() {
        homeGif = mView.mActivity().findViewById(R.id.home_gif)
        homeTitle = mView.mActivity().findViewById(R.id.home_title)
        listenBookGif = mView.mActivity().findViewById(R.id.bookshelf_gif)
        listenBookTitle = mView.mActivity().findViewById(R.id.bookshelf_title)
        mineGif = mView.mActivity().findViewById(R.id.mine_gif)
        mineTitle = mView.mActivity().findViewById(R.id.mine_title)

        mModel.update.observe(mView.mActivity(), Observer {
            mView.update(it)
        })
        mModel.floatVo.observe(mView.mActivity(), Observer {
            mView.renderFloatWin(it)
        })
    }

    override fun update() {
        mModel.updateInfo()
    }

    override fun floatWin() {
        mModel.floatWin()
    }

    override fun currentFragment() {
        showFragment(position)
    }

    override fun showHomeFragment() {
        showFragment(homePage)
    }

    override fun showBookListenFragment() {
        showFragment(bookListenPage)
    }

    override fun showMineFragment() {
        showFragment(minePage)
    }

    /**
     * Resets all three tabs to paused, frame zero and the unselected colour, then styles only the
     * tab matching position. The mine tab's label and animation also depend on login state, so
     * running this again picks up the current login state.
     */
    private fun setTab() {
        homeGif.setGifResource(R.drawable.jx_gif)
        homeGif.pause()
        homeGif.setPercent(0f)
        homeTitle.setTextColor(resources.getColor(R.color.home_un_select))

        listenBookGif.setGifResource(R.drawable.listen_book)
        listenBookGif.pause()
        listenBookGif.setPercent(0f)
        listenBookTitle.setTextColor(resources.getColor(R.color.home_un_select))

        mineTitle.setTextColor(resources.getColor(R.color.home_un_select))
        if (AppUtils.isLogin()) {
            mineTitle.setText(resources.getText(R.string.mine))
            mineGif.setGifResource(R.drawable.my_login_gif)
        } else {
            mineTitle.setText(resources.getText(R.string.un_login))
            mineGif.setGifResource(R.drawable.my_nologin_gif)
        }

        mineGif.pause()
        mineGif.setPercent(0f)

        // For example, position 1 gives the listen tab setEndLastFrame(true), the selected colour
        // and play(1), while home and mine keep their reset look.
        when (position) {
            homePage -> {
                homeGif.setEndLastFrame(true)
                homeTitle.setTextColor(resources.getColor(R.color.home_select))
                homeGif.play(1)
            }

            bookListenPage -> {
                listenBookGif.setEndLastFrame(true)
                listenBookTitle.setTextColor(resources.getColor(R.color.home_select))
                listenBookGif.play(1)
            }

            minePage -> {
                mineGif.setEndLastFrame(true)
                mineTitle.setTextColor(resources.getColor(R.color.home_select))
                mineGif.play(1)
            }
        }
    }

    private fun showFragment(index: Int) {
        val ft = mView.mActivity().supportFragmentManager.beginTransaction()
        hideFragment(ft)
        // position is set before setTab so the highlighted tab matches the fragment about to be
        // shown.
        position = index
        setTab()
        if (index == homePage) {
            // Fragments are added lazily on first selection, tagged with their class name, then
            // shown.
            if (!homeFrag.isAdded) {
                ft.add(R.id.container, homeFrag, HomeFragment::class.java.name)
            }
            ft.show(homeFrag)
        } else if (index == bookListenPage) {
            if (!listenBook.isAdded) {
                ft.add(
                    R.id.container, listenBook,
                    ListenBookFragment::class.java.name
                )
            }
            ft.show(listenBook)
        } else if (index == minePage) {
            if (!mineFrag.isAdded) {
                ft.add(R.id.container, mineFrag, MineFragment::class.java.name)
            }
            ft.show(mineFrag)
        }
        // commitNow applies the hide, add and show steps synchronously, so the switch is complete
        // when this method returns.
        ft.commitNow()
    }

    private fun hideFragment(ft: FragmentTransaction) {
        ft.hide(homeFrag)
        ft.hide(listenBook)
        ft.hide(mineFrag)
    }


}
