package com.garlenex.fourSecure.billing
