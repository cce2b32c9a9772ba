/*
 * Shows one boarding page. The slide travels to the fragment as an enum ordinal in its arguments
 * and is restored in onCreate. onCreateView fills the title, text and phone or tablet image from
 * that slide. A screen view is sent to Tracking whenever the pager marks the page visible to the
 * user. A one-shot pre-draw listener shrinks the image proportionally when it would reach the
 * bottom of the root view.
 */
package de.dalvivan.android.boarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.dalvivan.android.R;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.ExceptionUtils;

public class BoardingFragment extends Fragment {

    /**
     * Storing the slide in the arguments lets the framework recreate the fragment after process
     * death. Because it stores the ordinal, reordering BoardingSlide changes which slide a saved
     * fragment restores.
     */
    public static BoardingFragment newInstance(final BoardingSlide boardingSlide) {
        final BoardingFragment fragment = new BoardingFragment();

        final Bundle args = new Bundle();
        args.putInt("type", boardingSlide.ordinal());
        fragment.setArguments(args);

        return fragment;
    }

    private BoardingSlide boardingSlide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // A missing "type" key gives 0, which is Listen; an ordinal outside the enum makes the
        // array lookup throw.
        final int boardingSlideOrdinal = args.getInt("type");
        boardingSlide = BoardingSlide.values()[boardingSlideOrdinal];
        // This passes false through the override below, so no view is tracked here.
        setUserVisibleHint(false);
    }
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && boardingSlide != null) {
            trackView();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.layout_boarding_fragment, container, false);
        // Every listed case passes its own slide. The default falls back to Listen and is reached
        // only by an enum constant without a case.
        switch (boardingSlide) {
            case Listen:
                setData(BoardingSlide.Listen, getContext(), root);
                break;
            case Channels:
                setData(BoardingSlide.Channels, getContext(), root);
                break;
            case HotButtons:
                setData(BoardingSlide.HotButtons, getContext(), root);
                break;
            case Wdw:
                setData(BoardingSlide.Wdw, getContext(), root);
                break;
            case Like:
                setData(BoardingSlide.Like, getContext(), root);
                break;
            default:
                ExceptionUtils.logAndSend("missing case for state " + boardingSlide);
                setData(BoardingSlide.Listen, getContext(), root);
                break;
        }
        return root;
    }

    /**
     * Maps each slide to a tracking Screen. The report goes through the hosting activity, and an
     * unlisted slide sends nothing.
     */
    protected void trackView() {
        if (boardingSlide == null) {
            ExceptionUtils.logAndSend("trackView() | member boardingSlide must not be null here!");
        }
        final FragmentActivity lifecycleActivity = getActivity();

        switch (boardingSlide) {
            case Listen:
                Tracking.getInstance().trackView(lifecycleActivity, Screen.BOARDING_RADIO, null);
                break;
            case Channels:
                Tracking.getInstance().trackView(lifecycleActivity, Screen.BOARDING_CHANNELS, null);
                break;
            case HotButtons:
                Tracking.getInstance().trackView(lifecycleActivity, Screen.BOARDING_HOTBUTTON, null);
                break;
            case Wdw:
                Tracking.getInstance().trackView(lifecycleActivity, Screen.BOARDING_WDW, null);
                break;
            case Like:
                Tracking.getInstance().trackView(lifecycleActivity, Screen.BOARDING_FAVOURITES, null);
                break;
            default:
                break;
        }
    }

    protected void setData(final BoardingSlide boardingSlide, final Context context, final View root) {
        final int imageResId;

        // The isLandscapeAvailable boolean resource is what selects the tablet image here.
        final boolean isTablet = context.getResources().getBoolean(R.bool.isLandscapeAvailable);
        if (isTablet) {
            imageResId = boardingSlide.tabletImage;
        } else {
            imageResId = boardingSlide.phoneImage;
        }

        final TextView titleTextView = root.findViewById(R.id.layout_boarding_titleTextView);
        final TextView contentTextView = root.findViewById(R.id.layout_boarding_contentTextView);
        final ImageView imageView = root.findViewById(R.id.layout_boarding_imageView);

        titleTextView.setText(boardingSlide.getTitleStringId());
        contentTextView.setText(boardingSlide.getContentStringId());
        imageView.setImageResource(imageResId);

        // Shrink the image proportionally if it would reach past the bottom of the root view
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the resize runs once per view. Returning
                // true lets the current frame draw.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                final int rootHeight = root.getHeight();
                // These starting values are overwritten by getLocationOnScreen.
                final int[] location = new int[]{2,2};

                imageView.getLocationOnScreen(location);
                // Example: image top at y 400 with height 600 gives a bottom of 1000. With a root
                // height of 900 and 40px padding, updatedHeight = 600 - (1000 + 40 - 900) = 460
                // and scale is about 0.767, so a width of 300 becomes 230.
                final int imageBottom = location[1] + imageView.getHeight();
                // A bottom exactly equal to the root height still triggers shrinking.
                if (imageBottom >= rootHeight) {
                    final int updatedHeight = imageView.getHeight() - (imageBottom + context.getResources().getDimensionPixelSize(R.dimen.boarding_image_bottom_padding) - rootHeight);
                    final float scale = ((float) updatedHeight) / imageView.getHeight();
                    final int updatedWidth = Math.round(imageView.getWidth() * scale);

                    // The same params object is changed and set again, which requests a new layout
                    // at the smaller size.
                    final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = updatedHeight;
                    layoutParams.width = updatedWidth;
                    imageView.setLayoutParams(layoutParams);
                }

                return true;
            }
        });
    }
}
