/*
 * Declares which fragment classes get their own Dagger Android injector. Dagger turns each
 * abstract method marked @ContributesAndroidInjector into a subcomponent and a module. That module
 * places the subcomponent's factory into a map keyed by the fragment class named as the return
 * type, as the DeviceAliasFragment module below shows. When a fragment asks for injection, its
 * runtime class is looked up in that map, and the factory builds an injector that fills the
 * fragment's @Inject members from the parent component's bindings. The methods are never called
 * and their order carries no meaning: only the return types and the annotation matter.
 */
package com.soldavio.mesh.module;

import com.soldavio.mesh.fragments.AboutUsFragment;
import com.soldavio.mesh.fragments.AddDeleteDevicePCFragment;
import com.soldavio.mesh.fragments.AddDeviceFirewallPCFragment;
import com.soldavio.mesh.fragments.AddEditPeriodFragment;
import com.soldavio.mesh.fragments.AddParentalGroupFragment;
import com.soldavio.mesh.fragments.AdminPasswordFragment;
import com.soldavio.mesh.fragments.BackUpFragment;
import com.soldavio.mesh.fragments.BackupRestoreFragment;
import com.soldavio.mesh.fragments.BlackListDeviceFragment;
import com.soldavio.mesh.fragments.CommonProtocolFragment;
import com.soldavio.mesh.fragments.ConnectedDeviceFragment;
import com.soldavio.mesh.fragments.ConnectionTypeFragment;
import com.soldavio.mesh.fragments.DHCPFragment;
import com.soldavio.mesh.fragments.DHCPServerFragment;
import com.soldavio.mesh.fragments.DNSFragment;
import com.soldavio.mesh.fragments.DashboardFragment;
import com.soldavio.mesh.fragments.DeviceAliasFragment;
import com.soldavio.mesh.fragments.DeviceDetailsFragment;
import com.soldavio.mesh.fragments.DeviceLocationFragment;
import com.soldavio.mesh.fragments.DeviceMoreDetailsFragment;
import com.soldavio.mesh.fragments.EnterSNFragment;
import com.soldavio.mesh.fragments.FactoryRestoreFragment;
import com.soldavio.mesh.fragments.FastRoamingFragment;
import com.soldavio.mesh.fragments.FirewallPCDeviceListFragment;
import com.soldavio.mesh.fragments.FirewallParentalAddEditDeviceDetailsFragment;
import com.soldavio.mesh.fragments.FirewallParentalControlFragment;
import com.soldavio.mesh.fragments.FirmwareListFragment;
import com.soldavio.mesh.fragments.FirmwareUpgradeDialogFragment;
import com.soldavio.mesh.fragments.FirmwareUpgradeFragment;
import com.soldavio.mesh.fragments.GuestNetworkFragment;
import com.soldavio.mesh.fragments.GuestValidityPeriodFragment;
import com.soldavio.mesh.fragments.HelpFragment;
import com.soldavio.mesh.fragments.HowAddOtherMeshFragment;
import com.soldavio.mesh.fragments.InternetConnectionFragment;
import com.soldavio.mesh.fragments.InternetSettingFragment;
import com.soldavio.mesh.fragments.InternetSettingMenuFragment;
import com.soldavio.mesh.fragments.LEDConfigureFragment;
import com.soldavio.mesh.fragments.LEDIndicatorFragment;
import com.soldavio.mesh.fragments.LoginFragment;
import com.soldavio.mesh.fragments.MeshListFragment;
import com.soldavio.mesh.fragments.NodeDetailsFragment;
import com.soldavio.mesh.fragments.NodeDetailsMoreFragment;
import com.soldavio.mesh.fragments.ObtainingMethodFragment;
import com.soldavio.mesh.fragments.PPPoEFragment;
import com.soldavio.mesh.fragments.ParentalControlEditFragment;
import com.soldavio.mesh.fragments.ParentalControlFragment;
import com.soldavio.mesh.fragments.PeriodFragment;
import com.soldavio.mesh.fragments.PlaceOtherMeshFragment;
import com.soldavio.mesh.fragments.PortForwardingAddRuleFragment;
import com.soldavio.mesh.fragments.PortForwardingFragment;
import com.soldavio.mesh.fragments.PortForwardingSelectDeviceFragment;
import com.soldavio.mesh.fragments.PowerOnMeshFragment;
import com.soldavio.mesh.fragments.PrivacyPolicyFragment;
import com.soldavio.mesh.fragments.ProtocolFragment;
import com.soldavio.mesh.fragments.QRCodeScanFragment;
import com.soldavio.mesh.fragments.QosEditDetailsFragment;
import com.soldavio.mesh.fragments.QosFragment;
import com.soldavio.mesh.fragments.QuestionDetailsFragment;
import com.soldavio.mesh.fragments.QuickSetup1Fragment;
import com.soldavio.mesh.fragments.QuickSetup2Fragment;
import com.soldavio.mesh.fragments.RestoreFragment;
import com.soldavio.mesh.fragments.RockSpaceGuestNetworkFragment;
import com.soldavio.mesh.fragments.RockSpaceWirelessSettingConfigurationFragment;
import com.soldavio.mesh.fragments.RockSpaceWirelessSettingFragment;
import com.soldavio.mesh.fragments.SelectDeviceForPCFragment;
import com.soldavio.mesh.fragments.SettingFragment;
import com.soldavio.mesh.fragments.SplashFragment;
import com.soldavio.mesh.fragments.StaticIPFragment;
import com.soldavio.mesh.fragments.SystemLogFragment;
import com.soldavio.mesh.fragments.TimeRebootFragment;
import com.soldavio.mesh.fragments.TimeZoneFragment;
import com.soldavio.mesh.fragments.TroubleShootFragment;
import com.soldavio.mesh.fragments.UpnpFragment;
import com.soldavio.mesh.fragments.UsbStorageFragment;
import com.soldavio.mesh.fragments.WebSiteLimitModeFragment;
import com.soldavio.mesh.fragments.WiFiFragment;
import com.soldavio.mesh.fragments.WirelessSettingConfigurationFragment;
import com.soldavio.mesh.fragments.WirelessSettingFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * The class is abstract and has no concrete members, so it is never instantiated. It takes effect
 * only when a component includes it as a module, and its entries are injectable only from that
 * component's graph.
 */
@Module
public abstract class FragmentModule {

    /**
     * A method name only has to be unique in this class, but Dagger builds the name of the
     * matching module from it. For example, contributeDeviceAliasFragment becomes
     * FragmentModule_ContributeDeviceAliasFragment, so renaming a method renames that module.
     */
    @ContributesAndroidInjector
    abstract LoginFragment contributeLoginFragment();

    /**
     * No modules are listed in the annotation, so each of these subcomponents can only use
     * bindings its parent already provides. A fragment that needs a binding of its own would need
     * modules = … added on its method.
     */
    @ContributesAndroidInjector
    abstract DashboardFragment contributeDashboardFragment();

    /**
     * None of these methods carries a scope annotation, so every injection builds a new unscoped
     * subcomponent. Two instances of the same fragment share only what the parent component
     * scopes.
     */
    @ContributesAndroidInjector
    abstract WiFiFragment contributeWiFiFragment();

    @ContributesAndroidInjector
    abstract SettingFragment contributeSettingFragment();

    @ContributesAndroidInjector
    abstract QuickSetup1Fragment contributeQuickSetup1Fragment();

    @ContributesAndroidInjector
    abstract QuickSetup2Fragment contributeQuickSetup2Fragment();

    /**
     * The map lookup uses the exact runtime class. A subclass of QRCodeScanFragment would not
     * match this key and would need its own method. Injecting a fragment class that is listed
     * nowhere here throws an exception naming that class.
     */
    @ContributesAndroidInjector
    abstract QRCodeScanFragment contributeQrcodeScanFragment();

    @ContributesAndroidInjector
    abstract EnterSNFragment contributeEnterSNFragment();

    @ContributesAndroidInjector
    abstract PowerOnMeshFragment contributePowerOnMeshFragment();

    @ContributesAndroidInjector
    abstract PlaceOtherMeshFragment contributePlaceOtherMeshFragment();

    @ContributesAndroidInjector
    abstract HowAddOtherMeshFragment contributeHowAddOtherMeshFragment();

    @ContributesAndroidInjector
    abstract ConnectedDeviceFragment contributeConnectedDeviceFragment();

    @ContributesAndroidInjector
    abstract InternetSettingMenuFragment contributeInternetSettingMenuFragment();

    @ContributesAndroidInjector
    abstract InternetSettingFragment contributeInternetSettingFragment();

    @ContributesAndroidInjector
    abstract ConnectionTypeFragment contributeConnectionTypeFragment();

    @ContributesAndroidInjector
    abstract ObtainingMethodFragment contributeObtainingMethodFragment();

    @ContributesAndroidInjector
    abstract PPPoEFragment contributePPPoEFragment();

    @ContributesAndroidInjector
    abstract InternetConnectionFragment contributeInternetConnectionFragment();

    /**
     * Each return type must be a concrete fragment class. Naming a shared parent type here would
     * not cover its subclasses, because the key is compared against the instance's own class.
     */
    @ContributesAndroidInjector
    abstract FirewallParentalControlFragment contributeFirewallParentalControlFragment();

    @ContributesAndroidInjector
    abstract SelectDeviceForPCFragment contributeSelectDeviceForPCFragment();

    @ContributesAndroidInjector
    abstract AddDeviceFirewallPCFragment contributeAddDeviceFirewallPCFragment();

    @ContributesAndroidInjector
    abstract AddParentalGroupFragment contributeAddParentalGroupFragment();

    @ContributesAndroidInjector
    abstract AboutUsFragment contributeAboutUsFragment();

    @ContributesAndroidInjector
    abstract ParentalControlFragment contributeParentalControlFragment();

    @ContributesAndroidInjector
    abstract AdminPasswordFragment contributeAdminPasswordFragment();

    @ContributesAndroidInjector
    abstract BackupRestoreFragment contributeBackupRestoreFragment();

    @ContributesAndroidInjector
    abstract FirmwareUpgradeFragment contributeFirmwareUpgradeFragment();

    /**
     * A dialog fragment is keyed like any other entry. The map's value type is an injector factory
     * for androidx Fragment, so it qualifies as long as it extends that class.
     */
    @ContributesAndroidInjector
    abstract FirmwareUpgradeDialogFragment contributeFirmwareUpgradeDialogFragment();

    @ContributesAndroidInjector
    abstract BackUpFragment contributeBackUpFragment();

    @ContributesAndroidInjector
    abstract RestoreFragment contributeRestoreFragment();

    @ContributesAndroidInjector
    abstract FactoryRestoreFragment contributeFactoryRestoreFragment();

    @ContributesAndroidInjector
    abstract SystemLogFragment contributeSystemLogFragment();

    @ContributesAndroidInjector
    abstract TimeZoneFragment contributeTimeZoneFragment();

    @ContributesAndroidInjector
    abstract QuestionDetailsFragment contributeQuestionDetailsFragment();

    @ContributesAndroidInjector
    abstract PrivacyPolicyFragment contributePrivacyPolicyFragment();

    @ContributesAndroidInjector
    abstract FirmwareListFragment contributeFirmwareListFragment();

    @ContributesAndroidInjector
    abstract CommonProtocolFragment contributeCommonProtocolFragment();

    /**
     * RockSpaceWirelessSettingConfigurationFragment and WirelessSettingConfigurationFragment are
     * separate classes with separate keys, so each needs its own method even if one extends the
     * other. Naming the same class in two methods would put two entries under one ClassKey, which
     * Dagger rejects at build time.
     */
    @ContributesAndroidInjector
    abstract RockSpaceWirelessSettingConfigurationFragment contributeRockSpaceWirelessSettingConfigurationFragment();

    @ContributesAndroidInjector
    abstract WirelessSettingConfigurationFragment contributeWirelessSettingConfigurationFragment();

    @ContributesAndroidInjector
    abstract GuestNetworkFragment contributeGuestNetworkFragment();

    @ContributesAndroidInjector
    abstract FirewallParentalAddEditDeviceDetailsFragment contributeFirewallParentalAddEditDeviceDetailsFragment();

    @ContributesAndroidInjector
    abstract ParentalControlEditFragment contributeParentalControlEditFragment();

    @ContributesAndroidInjector
    abstract FirewallPCDeviceListFragment contributeFirewallPCDeviceListFragment();

    @ContributesAndroidInjector
    abstract QosFragment contributeQosFragment();

    @ContributesAndroidInjector
    abstract QosEditDetailsFragment contributeQosEditDetailsFragment();

    /**
     * Each of the three wireless and guest screens gets its own entry, so an injected member
     * resolves independently in each one. Nothing is passed between them through these injectors.
     */
    @ContributesAndroidInjector
    abstract RockSpaceWirelessSettingFragment contributeRockSpaceWirelessSettingFragment();

    @ContributesAndroidInjector
    abstract RockSpaceGuestNetworkFragment contributeRockSpaceGuestNetworkFragment();

    @ContributesAndroidInjector
    abstract WirelessSettingFragment contributeWirelessSettingFragment();

    @ContributesAndroidInjector
    abstract UsbStorageFragment contributeUsbStorageFragment();

    @ContributesAndroidInjector
    abstract BlackListDeviceFragment contributeBlackListDeviceFragment();

    @ContributesAndroidInjector
    abstract DeviceDetailsFragment contributeDeviceDetailsFragment();

    @ContributesAndroidInjector
    abstract DeviceMoreDetailsFragment contributeDeviceMoreDetailsFragment();

    @ContributesAndroidInjector
    abstract WebSiteLimitModeFragment contributeWebSiteLimitModeFragment();

    @ContributesAndroidInjector
    abstract UpnpFragment contributeUpnpFragment();

    @ContributesAndroidInjector
    abstract AddDeleteDevicePCFragment contributeAddDeleteDevicePCFragment();

    @ContributesAndroidInjector
    abstract AddEditPeriodFragment contributeAddEditPeriodFragment();

    @ContributesAndroidInjector
    abstract PeriodFragment contributePeriodFragment();

    @ContributesAndroidInjector
    abstract LEDIndicatorFragment contributeLEDIndicatorFragment();

    /**
     * This is the entry whose derived module, holding its subcomponent and map binding, appears
     * after this class.
     */
    @ContributesAndroidInjector
    abstract DeviceAliasFragment contributeDeviceAliasFragment();

    @ContributesAndroidInjector
    abstract LEDConfigureFragment contributeLEDConfigureFragment();

    @ContributesAndroidInjector
    abstract TimeRebootFragment contributeTimeRebootFragment();

    @ContributesAndroidInjector
    abstract DHCPFragment contributeDHCPFragment();

    @ContributesAndroidInjector
    abstract HelpFragment contributeHelpFragment();

    @ContributesAndroidInjector
    abstract ProtocolFragment contributeProtocolFragment();

    @ContributesAndroidInjector
    abstract FastRoamingFragment contributeFastRoamingFragment();

    @ContributesAndroidInjector
    abstract DeviceLocationFragment contributeDeviceLocationFragment();

    /**
     * The splash screen sits in the middle of the list. Position does not affect when or whether a
     * fragment can be injected, and navigation order is set elsewhere.
     */
    @ContributesAndroidInjector
    abstract SplashFragment contributeSplashFragment();

    @ContributesAndroidInjector
    abstract GuestValidityPeriodFragment contributeGuestValidityPeriodFragment();

    @ContributesAndroidInjector
    abstract DNSFragment contributeDNSFragment();

    @ContributesAndroidInjector
    abstract NodeDetailsFragment contributeNodeDetailsFragment();

    @ContributesAndroidInjector
    abstract NodeDetailsMoreFragment contributeNodeDetailsMoreFragment();

    @ContributesAndroidInjector
    abstract MeshListFragment contributeMeshListFragment();

    @ContributesAndroidInjector
    abstract TroubleShootFragment contributeTroubleShootFragment();

    @ContributesAndroidInjector
    abstract DHCPServerFragment contributeDHCPServerFragment();

    @ContributesAndroidInjector
    abstract StaticIPFragment contributeStaticIPFragment();

    @ContributesAndroidInjector
    abstract PortForwardingFragment contributePortForwardingFragment();

    @ContributesAndroidInjector
    abstract PortForwardingSelectDeviceFragment contributePortForwardingSelectDeviceFragment();

    /**
     * A new fragment that requests injection needs a method here. Removing a method while its
     * fragment still requests injection still builds, but fails at runtime when that fragment is
     * injected.
     */
    @ContributesAndroidInjector
    abstract PortForwardingAddRuleFragment contributePortForwardingAddRuleFragment();
}
