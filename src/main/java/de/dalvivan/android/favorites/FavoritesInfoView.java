package de.dalvivan.android.favorites;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.network.oauth.OAuthActivity;
import de.dalvivan.android.utils.EventBusImpl;

/**
 * Stands in for the favorites list when the user is logged out (button: login) or has no liked
 * songs (button: reload).
 */
public class FavoritesInfoView extends LinearLayout {
  @BindView(R.id.layout_favorites_info_iconView) ImageView iconView;
  @BindView(R.id.layout_favorites_info_titleView) TextView titleView;
  @BindView(R.id.layout_favorites_info_subtitleView) TextView subtitleView;
  @BindView(R.id.layout_favorites_info_buttonView) TextView buttonView;

  public FavoritesInfoView(Context context) {
    super(context);
  }

  public FavoritesInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FavoritesInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  public void show(final FavoriteInfoViewState state) {
    iconView.setImageResource(state.iconId);
    titleView.setText(state.titleId);
    subtitleView.setText(state.subtitleId);
    buttonView.setText(state.buttonId);
    buttonView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (state == FavoriteInfoViewState.NOT_LOGGED_IN) {
          OAuthActivity.start(getContext());
        } else {
          EventBusImpl.post(new RequestFavoritesUpdateEvent());
        }
      }
    });
    setVisibility(VISIBLE);
  }

  public void hide() {
    setVisibility(GONE);
  }
}
