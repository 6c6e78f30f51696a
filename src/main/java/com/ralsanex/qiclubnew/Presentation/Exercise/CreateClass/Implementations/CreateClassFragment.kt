/*
 * Inflates fragment_createclass and wires its bt_next button to the host's OnCreateClassListener.
 * The host is captured in onAttach. If the host does not implement the interface, a click does
 * nothing instead of failing.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Implementations

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.CreateClass.Interfaces.ICreateClassView
import com.ralsanex.qiclubnew.R

/**
 * First step of creating a class; its next button hands over to the host's step 2.
 */
class CreateClassFragment : BaseFragment(), ICreateClassView {
    private var mListener: OnCreateClassListener? = null

    interface OnCreateClassListener {
        fun navigateToNextSteep2()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null for a host without the interface, so attaching never throws here.
        mListener = context as? OnCreateClassListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_createclass, container, false)
        // CreateClassPresenter gets this fragment as its view before the view is returned.
        setPresenter(CreateClassPresenter(this))
        // The fragment itself is the click listener, so onClick below handles the button.
        view.findViewById<Button>(R.id.bt_next).setOnClickListener(this)
        return view
    }

    override fun onClick(v: View?) {
        mListener?.navigateToNextSteep2()
    }
}
