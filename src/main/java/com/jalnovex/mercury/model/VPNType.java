package com.jalnovex.mercury.model;

public  interface VPNType {

   int ALLOW_APP=1;
   int PROHIBIT_APP=2;
}
