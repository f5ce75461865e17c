package org.melrelix.logging
