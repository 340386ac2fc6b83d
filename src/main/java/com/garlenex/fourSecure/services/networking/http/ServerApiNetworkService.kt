package com.garlenex.fourSecure.services.networking.http
