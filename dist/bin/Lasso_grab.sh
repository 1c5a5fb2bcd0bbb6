#!/bin/sh
# Lasso EMC grab runner, copied to a Solaris, HP-UX, AIX, Linux or VMware ESX host with the EMC grab collector
# of the EMC add-on, and run there by Lasso:
#   Lasso_grab.sh COLLECTOR 'OPTIONS'
# It runs COLLECTOR with OPTIONS inside emcgrab/ beside this script, so that the collector's outputs land in
# emcgrab/outputs/, where Lasso takes the .tar from. It exits with the collector's status.

cd "$(dirname "$0")" || exit 1
mkdir -p emcgrab/outputs || exit 1
cp "$1" emcgrab/ || exit 1
cd emcgrab || exit 1
exec ./"$(basename "$1")" $2
