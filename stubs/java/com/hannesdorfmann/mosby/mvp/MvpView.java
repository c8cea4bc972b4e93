// Stand-in for Mosby 2's MvpView: marker for a view a presenter drives.
package com.hannesdorfmann.mosby.mvp;

public interface MvpView {
}
