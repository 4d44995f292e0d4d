// Stand-in for the unpublished zejian EmotionKeyboard library: only the members this app calls, written from its callers.
package com.zejian.emotionkeyboard.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
