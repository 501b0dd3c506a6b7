package co.cytero.core.platform.permissions
