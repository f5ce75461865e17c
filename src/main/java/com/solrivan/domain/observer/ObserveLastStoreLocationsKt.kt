package com.solrivan.domain.observer
