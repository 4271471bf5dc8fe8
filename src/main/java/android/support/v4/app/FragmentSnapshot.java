/*
 * Captures a fragment's class name, index, ids, tag, flags and arguments so they can travel in a
 * Parcel and later build an equivalent fragment. writeToParcel and the Parcel constructor move the
 * same ten values in the same order, so a change to one must be made in the other. instantiate
 * turns a snapshot back into a Fragment and caches it.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

/**
 * A parcelable snapshot of a fragment's identity and arguments, used to rebuild the fragment
 * later. It sits in the support package to reach Fragment's package-private fields, named apart
 * from the library's own FragmentState.
 */
final class FragmentSnapshot implements Parcelable {
    private int fragmentId;
    private Bundle arguments;
    private int containerId;
    private boolean detached;
    private boolean fromLayout;
    private int index;
    /**
     * Set by the first instantiate call and returned as is by every later call, so changes made to
     * the snapshot afterwards don't reach that fragment.
     */
    Fragment instance;
    private String className;
    /**
     * Not filled by the Fragment constructor; it comes from a Parcel or from package code, and
     * instantiate hands it to the fragment as mSavedFragmentState.
     */
    Bundle savedState;
    private String tag;
    private boolean retainInstance;

    public static final Parcelable.Creator<FragmentSnapshot> CREATOR;
    static {
        CREATOR = new Parcelable.Creator() {
	    @Override
	    public final Object createFromParcel(Parcel parcel) {
		return new FragmentSnapshot(parcel);
            }
            
            @Override
            public final Object[] newArray(int size) {
		return new FragmentSnapshot[size];
            }
        };
    }

    public FragmentSnapshot(Fragment fragment) {
        this.className = fragment.getClass().getName();
        this.index = fragment.mIndex;
        this.fromLayout = fragment.mFromLayout;
        this.fragmentId = fragment.mFragmentId;
        this.containerId = fragment.mContainerId;
        this.tag = fragment.mTag;
        this.retainInstance = fragment.mRetainInstance;
        this.detached = fragment.mDetached;
        this.arguments = fragment.mArguments;
    }
    
    public FragmentSnapshot(Parcel parcel) {
	this.className = parcel.readString();
	this.index = parcel.readInt();
	// Booleans travel as ints, and any nonzero value reads back as true.
	this.fromLayout = parcel.readInt() != 0;
	this.fragmentId = parcel.readInt();
	this.containerId = parcel.readInt();
	this.tag = parcel.readString();
	this.retainInstance = parcel.readInt() != 0;
	this.detached = parcel.readInt() != 0;
	this.arguments = parcel.readBundle();
	this.savedState = parcel.readBundle();
    }
    
    public final Fragment instantiate(FragmentActivity activity, Fragment parent) {
	if (this.instance != null) {
	    return this.instance;
	}
	// The class loaders are set before the bundles are used so that Parcelable values inside them
	// can be rebuilt with the app's classes.
	if (this.arguments != null) {
	    this.arguments.setClassLoader(activity.getClassLoader());
	}
	this.instance = Fragment.instantiate(activity, this.className, this.arguments);
	if (this.savedState != null) {
	    this.savedState.setClassLoader(activity.getClassLoader());
	    this.instance.mSavedFragmentState = this.savedState;
	}
	this.instance.setIndex(this.index);
	this.instance.mFromLayout = this.fromLayout;
	// mRestored marks the fragment as rebuilt from saved state, and its manager is taken from the
	// activity.
	this.instance.mRestored = true;
	this.instance.mFragmentId = this.fragmentId;
	this.instance.mContainerId = this.containerId;
	this.instance.mTag = this.tag;
	this.instance.mRetainInstance = this.retainInstance;
	this.instance.mDetached = this.detached;
	this.instance.mFragmentManager = activity.mFragments;
	return this.instance;
    }
    
    @Override
    public final int describeContents() {
	return 0;
    }
    
    @Override
    public final void writeToParcel(Parcel parcel, int mode) {
	parcel.writeString(this.className);
	parcel.writeInt(this.index);
	parcel.writeInt(this.fromLayout ? 1 : 0);
	parcel.writeInt(this.fragmentId);
	parcel.writeInt(this.containerId);
	parcel.writeString(this.tag);
	parcel.writeInt(this.retainInstance ? 1 : 0);
	parcel.writeInt(this.detached ? 1 : 0);
	parcel.writeBundle(this.arguments);
	parcel.writeBundle(this.savedState);
    }
}
