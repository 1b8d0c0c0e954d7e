<?xml version="1.0" encoding="UTF-8"?>
<!-- The same page as Style.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:import href="Style.xsl"/>

</xsl:stylesheet>
