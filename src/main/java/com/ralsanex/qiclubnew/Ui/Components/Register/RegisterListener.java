/*
 * Single no-argument callback for a successful registration, with nothing passed back.
 */
package com.ralsanex.qiclubnew.Ui.Components.Register;

public interface RegisterListener {
    void successRegister();
}
