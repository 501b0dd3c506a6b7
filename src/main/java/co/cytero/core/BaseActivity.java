package co.cytero.core;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.repositories.IOrientationRepository;

import javax.inject.Inject;

/**
 * Base of the phone app's activities. It injects its own field only; a subclass that injects
 * itself through its own inject method gets the field again from its members injector.
 */
public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Package-visible, as BaseActivity_MembersInjector sets it directly.
     */
    @Inject
    IOrientationRepository orientationRepository;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CyteroApplication.getInstance().getAppComponent().inject(this);
    }
}
