/*
 * Registers an injector for DeviceAliasFragment. It binds a subcomponent's builder into a map
 * keyed by Fragment class, so dispatching injection can create an injector for that exact class.
 */
package com.soldavio.mesh.module;

import androidx.fragment.app.Fragment;

import com.soldavio.mesh.fragments.DeviceAliasFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeDeviceAliasFragment.DeviceAliasFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeDeviceAliasFragment {
  private FragmentModule_ContributeDeviceAliasFragment() {}

  @Binds
  @IntoMap
  @ClassKey(DeviceAliasFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      DeviceAliasFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface DeviceAliasFragmentSubcomponent extends AndroidInjector<DeviceAliasFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DeviceAliasFragment> {}
  }
}
