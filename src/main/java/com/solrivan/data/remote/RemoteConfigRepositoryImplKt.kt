package com.solrivan.data.remote
