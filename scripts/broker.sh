#!/usr/bin/env bash
# Starts the local RabbitMQ broker and gives it the user and password that MqClient uses.
set -euo pipefail
service rabbitmq-server start >/dev/null
for i in $(seq 1 30); do
    rabbitmqctl -q status >/dev/null 2>&1 && break
    sleep 1
done
rabbitmqctl -q list_users | grep -q '^rabbitadmin' \
    || rabbitmqctl -q add_user rabbitadmin YOUR_RABBITMQ_PASSWORD
rabbitmqctl -q set_permissions -p / rabbitadmin ".*" ".*" ".*"
