/*
 * Profile screen content: avatar, user name, logout button and a list of profile sections. After
 * inflation, ButterKnife binds the views, a data controller is created with this view as its
 * callback, and the list gets the section adapter. Each attach starts a user-data request. Its
 * result sets the name and loads the avatar, cropped to a circle.
 */
package de.dalvivan.android.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.Timber;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class ProfileContentView extends RelativeLayout implements ProfileDataController.Callback {
  @BindView(R.id.layout_profile_avatar) ImageView avatar;
  @BindView(R.id.layout_profile_username) TextView userName;
  @BindView(R.id.layout_profile_logout) Button logout;
  @BindView(R.id.layout_profile_list) ListView listView;

  private ProfileDataController profileDataController;

  public ProfileContentView(Context context) {
    super(context);
  }

  public ProfileContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ProfileContentView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding must come first because the lines below use the bound fields.
    ButterKnife.bind(this);
    profileDataController = new ProfileDataController(ProfileContentView.this);
    listView.setAdapter(new ProfileRowAdapter(getContext()));

    logout.setOnClickListener(v -> LogoutDialog.show(getContext()));
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // This runs on every attach, so detaching and reattaching starts another request.
    profileDataController.requestUserData();
  }

  @Override
  public void onDataLoaded(final UserData userData) {
    CropCircleTransformation circleTransformation = new CropCircleTransformation();

    userName.setText(userData.getUserName());

    Picasso.get()
        .load(userData.getAvatarUrl())
        .transform(circleTransformation)
        .into(avatar, new com.squareup.picasso.Callback() {
          @Override
          public void onSuccess() {
            Timber.v(false, "onSuccess() | image loaded successfully");
          }

          @Override
          public void onError(Exception e) {
            Timber.w(false, "onError() | could not load image from url %s", userData.getAvatarUrl());
            // If the avatar URL cannot be loaded, a local placeholder image is shown instead.
            avatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_placeholder));
          }
        });
  }
}
