/*
 * Inflates fragment_createclass2 and gives it a CreateClass2Presenter with this fragment as the
 * view; no click listeners are wired.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Implementations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass2.Interfaces.ICreateClass2View
import com.ralsanex.qiclubnew.R

/**
 * Second step of creating a class, shown after the first step's navigateToNextSteep2.
 */
class CreateClass2Fragment : BaseFragment(), ICreateClass2View {

    interface OnCreateClass2Listener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_createclass2, container, false)
        // A fresh presenter is made on every onCreateView, so a rebuilt view also gets a new one.
        setPresenter(CreateClass2Presenter(this))
        return view
    }
}
