#!/bin/sh
# Run by DeviceManagerServiceImpl.restartEth (device.action.DeviceAction.deviceNetSave) after it rewrote
# IPADDR/NETMASK in /etc/sysconfig/network-scripts/ifcfg-eth<N> on the appliance: brings the network up again
# with the new settings.
service network restart
